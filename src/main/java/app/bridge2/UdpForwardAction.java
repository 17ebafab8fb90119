package app.bridge2;

import app.clipboard.TunnelServiceCompanion;
import app.gatt.codec.ErrorReporter;
import io.flutter.plugin.common.MethodCall;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import chat.vibeforge.hutian.HutiannetNativePrivateTunnel;
import chat.vibeforge.hutian.HutiannetPrivateTunnelService;

/**
 * kind selects the branch in invoke(): 0 means TCP and any other value means UDP. args holds the
 * request parameters that both branches read.
 */
public final class UdpForwardAction implements Function0 {
    public final int kind;
    public final MethodCall args;

    public UdpForwardAction(MethodCall args, int kind) {
        this.kind = kind;
        this.args = args;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    MethodCall params = this.args;
                    String endpoint = (String) params.argument("connectorEndpoint");
                    if (endpoint != null) {
                        // Each string parameter is passed through StringsKt.trim and toString when it is
                        // present. A missing key becomes the empty string, so the forward calls
                        // never receive null.
                        endpoint = StringsKt.trim(endpoint).toString();
                    } else {
                        endpoint = null;
                    }
                    String connectorEndpoint = endpoint != null ? endpoint : "";
                    String ticket = (String) params.argument("ticket");
                    if (ticket != null) {
                        ticket = StringsKt.trim(ticket).toString();
                    } else {
                        ticket = null;
                    }
                    ticket = ticket != null ? ticket : "";
                    String targetHost = (String) params.argument("targetHost");
                    if (targetHost != null) {
                        targetHost = StringsKt.trim(targetHost).toString();
                    } else {
                        targetHost = null;
                    }
                    targetHost = targetHost != null ? targetHost : "";
                    Integer port = (Integer) params.argument("targetPort");
                    // A missing targetPort becomes 0, and neither branch checks its range before
                    // opening the forward.
                    int targetPort = port != null ? port.intValue() : 0;
                    TunnelServiceCompanion companion = HutiannetPrivateTunnelService.companion;
                    // openTcpForward returns the local port that the result reports. Any exception
                    // it throws propagates to the caller unchanged.
                    int forwardPort = TunnelServiceCompanion.requireInstance().handleGrantForward(connectorEndpoint, ticket, targetHost, targetPort);
                    return MapsKt.mapOf(new Pair[]{new Pair("success", Boolean.TRUE), new Pair("host", "127.0.0.1"), new Pair("port", Integer.valueOf(forwardPort))});
                }
            default:
                {
                    MethodCall params = this.args;
                    String endpoint = (String) params.argument("connectorEndpoint");
                    if (endpoint != null) {
                        endpoint = StringsKt.trim(endpoint).toString();
                    } else {
                        endpoint = null;
                    }
                    if (endpoint == null) {
                        endpoint = "";
                    }
                    String ticket = (String) params.argument("ticket");
                    if (ticket != null) {
                        ticket = StringsKt.trim(ticket).toString();
                    } else {
                        ticket = null;
                    }
                    if (ticket == null) {
                        ticket = "";
                    }
                    String targetHost = (String) params.argument("targetHost");
                    if (targetHost != null) {
                        targetHost = StringsKt.trim(targetHost).toString();
                    } else {
                        targetHost = null;
                    }
                    if (targetHost == null) {
                        targetHost = "";
                    }
                    Integer port = (Integer) params.argument("targetPort");
                    int targetPort = port != null ? port.intValue() : 0;
                    TunnelServiceCompanion companion = HutiannetPrivateTunnelService.companion;
                    HutiannetPrivateTunnelService service = TunnelServiceCompanion.requireInstance();
                    int forwardPort;
                    // Holding the service monitor keeps the tunnel restart, the forwards map
                    // update and the status updates from interleaving with other code that locks
                    // the service, such as NetworkChangeTask.
                    synchronized (service) {
                        // The spec is built before the open, but it is stored in forwards only
                        // after a port has been obtained. A failed open therefore leaves no entry
                        // behind.
                        ForwardSpec spec = new ForwardSpec(true, endpoint, ticket, targetHost, targetPort);
                        HutiannetNativePrivateTunnel tunnel = service.ensureTunnel();
                        try {
                            // Unlike openTcpForward, openUdpForward takes targetPort first, then
                            // 0, then endpoint, ticket and targetHost.
                            forwardPort = tunnel.openUdpForward(targetPort, 0, endpoint, ticket, targetHost);
                        } catch (Throwable error) {
                            ErrorReporter.report(service, "hutiannet_udp_forward", error);
                            // A healthy tunnel means the failure is not caused by the tunnel itself.
                            if (tunnel.isHealthy()) {
                                service.handleTunnelError(error);
                                throw error;
                            }
                            // The restart needs all four stored values. If any one is null, the
                            // call fails with private_tunnel_config_missing, and handleTunnelError
                            // is not called on that path.
                            String nodeId = service.nodeId;
                            if (nodeId == null) {
                                throw new IllegalStateException("private_tunnel_config_missing");
                            }
                            String ipv4Address = service.ipv4Address;
                            if (ipv4Address == null) {
                                throw new IllegalStateException("private_tunnel_config_missing");
                            }
                            String privateKey = service.privateKey;
                            if (privateKey == null) {
                                throw new IllegalStateException("private_tunnel_config_missing");
                            }
                            String networkMapJson = service.networkMapJson;
                            if (networkMapJson == null) {
                                throw new IllegalStateException("private_tunnel_config_missing");
                            }
                            try {
                                service.startTunnel(nodeId, ipv4Address, privateKey, networkMapJson);
                                // After a successful restart, the status is copied with the node
                                // id, the address, the start time and the current forward count.
                                HutiannetPrivateTunnelService.status = TunnelStatus.copy(HutiannetPrivateTunnelService.status, true, nodeId, ipv4Address, null, service.startNanos, service.countActiveForwards(), null, null, 72);
                                // The local tunnel variable still points at the failed instance,
                                // so it is re-read from the service after startTunnel.
                                tunnel = service.tunnel;
                                if (tunnel == null) {
                                    throw new IllegalStateException("private_tunnel_not_running");
                                }
                                // The UDP open is retried only once. A second failure is reported
                                // under a separate key, passed to handleTunnelError and rethrown.
                                forwardPort = tunnel.openUdpForward(targetPort, 0, endpoint, ticket, targetHost);
                            } catch (Throwable retryError) {
                                ErrorReporter.report(service, "hutiannet_udp_forward_retry", retryError);
                                service.handleTunnelError(retryError);
                                throw retryError;
                            }
                        }
                        // forwards is keyed by local port, so a repeated port replaces the earlier
                        // spec.
                        service.forwards.put(Integer.valueOf(forwardPort), spec);
                        // Removing idleStopTask from mainHandler cancels any pending idle stop
                        // while this forward is active.
                        service.mainHandler.removeCallbacks(service.idleStopTask);
                        // This second status copy refreshes only the running flag and the active
                        // forward count.
                        HutiannetPrivateTunnelService.status = TunnelStatus.copy(HutiannetPrivateTunnelService.status, true, null, null, null, null, service.countActiveForwards(), null, null, 94);
                        service.updateNotification("\u5b89\u5168\u8fde\u63a5\u6b63\u5728\u4f7f\u7528");
                    }
                    return MapsKt.mapOf(new Pair[]{new Pair("success", Boolean.TRUE), new Pair("host", "127.0.0.1"), new Pair("port", Integer.valueOf(forwardPort))});
                }
        }
    }
}
