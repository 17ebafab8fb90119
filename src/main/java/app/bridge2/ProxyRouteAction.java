/*
 * Runs web-proxy route operations and one camera capability check, with kind choosing which one.
 * Kind 0 creates a route: it starts the loopback proxy socket on first use and applies the proxy
 * config, then binds the normalized origin to a tunnel TCP forward. Kind 1 refreshes a route by
 * moving it onto a new forward. Kind 2 releases a route. The per-origin bindings and the
 * routeId-to-origin map live in the ProxyServer and are only touched under server.lock. Forwards
 * are always opened outside that lock, and the state is re-checked afterwards. The default kind
 * reports whether a camera supports every requested stream use case.
 */
package app.bridge2;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import app.camera.analysis.TaskRunnable;
import app.clipboard.TunnelServiceCompanion;
import io.flutter.plugin.common.MethodCall;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import messaging.ProxyServerHolder;
import network.NetworkUtils;
import tasks.SwitchTask;

import chat.vibeforge.hutian.HutiannetPrivateTunnelService;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * context and args are cast differently per kind. For kinds 0 to 2 they are a ProxyServerHolder
 * whose target is a ProxyServer and the channel's MethodCall. For the default kind they are a
 * camera object and a List of use cases.
 */
public final class ProxyRouteAction implements Function0 {
    public final int kind;
    public final Object context;
    public final Object args;

    public ProxyRouteAction(int kind, Object context, Object args) {
        this.kind = kind;
        this.context = context;
        this.args = args;
    }

    /**
     * Finds the route's binding under the lock and opens a new TCP forward to the same target host
     * and port using the new endpoint and ticket. It then swaps the binding's port under the lock
     * and removes the old forward. An unknown routeId fails with web_proxy_route_not_found.
     */
    private final Object refreshRoute() {
        ProxyServerHolder holder = (ProxyServerHolder) context;
        MethodCall params = (MethodCall) this.args;
        ProxyServer server = (ProxyServer) holder.target;
        String routeId = (String) params.argument("routeId");
        if (routeId == null) {
            routeId = "";
        }
        String endpoint = (String) params.argument("connectorEndpoint");
        if (endpoint == null) {
            endpoint = "";
        }
        String ticket = (String) params.argument("ticket");
        if (ticket == null) {
            ticket = "";
        }
        WebProxyBinding binding;
        synchronized (server.lock) {
            String origin = (String) server.originsByRouteId.get(routeId);
            if (origin == null) {
                throw new IllegalStateException("web_proxy_route_not_found");
            }
            binding = server.forwardsByOrigin.get(origin);
            if (binding == null) {
                throw new IllegalStateException("web_proxy_route_not_found");
            }
        }
        int newForwardPort = TunnelServiceCompanion.requireInstance().handleGrantForward(endpoint, ticket, binding.targetHost, binding.targetPort);
        int oldForwardPort;
        synchronized (server.lock) {
            WebProxyBinding current = server.forwardsByOrigin.get(binding.origin);
            // The route may have been released while the new forward was being opened.
            if (current == null || !current.handles.contains(routeId)) {
                TunnelServiceCompanion.requireInstance().removeForward(newForwardPort);
                throw new IllegalStateException("web_proxy_route_not_found");
            }
            oldForwardPort = current.localForwardPort;
            current.localForwardPort = newForwardPort;
        }
        // The old forward is removed only after the swap, so the binding always points at an open
        // forward.
        TunnelServiceCompanion.requireInstance().removeForward(oldForwardPort);
        return MapsKt.mapOf(new Pair("success", Boolean.TRUE));
    }

    /**
     * Removes the routeId from originsByRouteId and from its binding's handles. The binding and its
     * tunnel forward are dropped only when the last handle goes. An unknown routeId, or a binding
     * that still has other handles, still returns success.
     */
    private final Object releaseRoute() {
        ProxyServerHolder holder = (ProxyServerHolder) context;
        MethodCall params = (MethodCall) this.args;
        ProxyServer server = (ProxyServer) holder.target;
        String routeId = (String) params.argument("routeId");
        if (routeId == null) {
            routeId = "";
        }
        Object lock = server.lock;
        // Each break leaves this block before the forward removal, so only the last release of an
        // origin closes its forward.
        release: {
            int forwardPort;
            synchronized (lock) {
                String origin = (String) server.originsByRouteId.remove(routeId);
                if (origin == null) {
                    break release;
                }
                WebProxyBinding binding = server.forwardsByOrigin.get(origin);
                if (binding == null) {
                    break release;
                }
                binding.handles.remove(routeId);
                if (!binding.handles.isEmpty()) {
                    break release;
                }
                server.forwardsByOrigin.remove(origin);
                forwardPort = binding.localForwardPort;
            }
            // The instance field is read directly rather than through requireInstance, so a
            // service that is not running makes the release a no-op instead of an error.
            HutiannetPrivateTunnelService service = HutiannetPrivateTunnelService.instance;
            if (service != null) {
                service.removeForward(forwardPort);
            }
        }
        return MapsKt.mapOf(new Pair("success", Boolean.TRUE));
    }

    /**
     * Every throwable, including checked ones from the socket and the latch wait, is rethrown
     * unchanged through rethrow.
     */
    @Override
    public final Object invoke() {
        try {
            boolean supported = false;
            switch (this.kind) {
                case 0:
                    {
                        ProxyServerHolder holder = (ProxyServerHolder) context;
                        MethodCall params = (MethodCall) this.args;
                        ProxyServer server = (ProxyServer) holder.target;
                        String origin = (String) params.argument("origin");
                        if (origin == null) {
                            origin = "";
                        }
                        String egressNode = (String) params.argument("egressNodeId");
                        String egressNodeId = egressNode == null ? "" : egressNode;
                        String endpoint = (String) params.argument("connectorEndpoint");
                        if (endpoint == null) {
                            endpoint = "";
                        }
                        String ticket = (String) params.argument("ticket");
                        if (ticket == null) {
                            ticket = "";
                        }
                        String host = (String) params.argument("targetHost");
                        String targetHost = host == null ? "" : host;
                        Integer port = (Integer) params.argument("targetPort");
                        int targetPort = port != null ? port.intValue() : 0;
                        // Bindings are keyed by the normalized origin, so origins that normalize
                        // to the same value share one forward.
                        String normalizedOrigin = NetworkUtils.normalizeOrigin(origin);
                        if (StringsKt.isBlank(egressNodeId)) {
                            throw new IllegalArgumentException("egress_node_missing");
                        }
                        // Example: a missing port (0) or 65536 is rejected as invalid_target,
                        // while 1 to 65535 passes. An empty host is also rejected.
                        if (StringsKt.isBlank(targetHost) || 1 > targetPort || targetPort >= 65536) {
                            throw new IllegalArgumentException("invalid_target");
                        }
                        synchronized (server.lock) {
                            // The proxy socket is created only once, on the first route. Later
                            // calls skip straight to reading its port.
                            if (server.serverSocket == null) {
                                if (!WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")) {
                                    throw new IllegalStateException("webview_proxy_unsupported");
                                }
                                ServerSocket socket = new ServerSocket();
                                socket.setReuseAddress(false);
                                // The socket binds an ephemeral loopback port (port 0) with a
                                // backlog of 64. It is then handed to a TaskRunnable on the
                                // server's executor.
                                socket.bind(new InetSocketAddress("127.0.0.1", 0), 64);
                                server.serverSocket = socket;
                                server.executor.execute(new TaskRunnable(25, server, socket));
                                ArrayList rules = new ArrayList<>();
                                ArrayList bypassRules = new ArrayList<>();
                                bypassRules.add("<-loopback>");
                                rules.add(new ProxyConfig.ProxyRule("127.0.0.1:" + socket.getLocalPort()));
                                ProxyConfig proxyConfig = new ProxyConfig(rules, bypassRules, false);
                                CountDownLatch latch = new CountDownLatch(1);
                                // The check below is ProxyController.getInstance's own, written out.
                                if (!WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")) {
                                    throw new UnsupportedOperationException("Proxy override not supported");
                                }
                                // Route WebView traffic through the local proxy and wait until it is applied.
                                ProxyController.getInstance().setProxyOverride(proxyConfig, server.activity.getMainExecutor(), new SwitchTask(9, latch));
                                // If the config is not applied within 5 seconds, the socket is
                                // closed and the field is cleared, so the next call starts over.
                                if (!latch.await(5L, TimeUnit.SECONDS)) {
                                    socket.close();
                                    server.serverSocket = null;
                                    throw new IllegalStateException("webview_proxy_apply_timeout");
                                }
                            }
                        }
                        // The port is re-read under the lock, and the call throws if the socket
                        // has been cleared since.
                        int localPort;
                        synchronized (server.lock) {
                            ServerSocket serverSocket = server.serverSocket;
                            if (serverSocket == null) {
                                throw new IllegalStateException("webview_proxy_not_started");
                            }
                            localPort = serverSocket.getLocalPort();
                        }
                        // Each call gets its own UUID handle, so several callers can hold the same
                        // origin and release it independently.
                        String routeId = UUID.randomUUID().toString();
                        ProxyRoute route;
                        lookup: {
                            synchronized (server.lock) {
                                WebProxyBinding existing = server.forwardsByOrigin.get(normalizedOrigin);
                                if (existing != null) {
                                    // An existing binding is shared only when the egress node,
                                    // host and port all match. The endpoint and ticket are not
                                    // compared.
                                    if (!existing.egressNodeId.equals(egressNodeId) || !existing.targetHost.equals(targetHost) || existing.targetPort != targetPort) {
                                        throw new IllegalStateException("web_proxy_route_conflict");
                                    }
                                    existing.handles.add(routeId);
                                    server.originsByRouteId.put(routeId, normalizedOrigin);
                                    route = new ProxyRoute(routeId, normalizedOrigin, localPort);
                                    break lookup;
                                }
                            }
                            // The forward is opened without the lock held, so the origin must be
                            // checked again once the lock is retaken.
                            int forwardPort = TunnelServiceCompanion.requireInstance().handleGrantForward(endpoint, ticket, targetHost, targetPort);
                            synchronized (server.lock) {
                                // Another route for this origin was created while the forward was opening.
                                if (server.forwardsByOrigin.containsKey(normalizedOrigin)) {
                                    TunnelServiceCompanion.requireInstance().removeForward(forwardPort);
                                    throw new IllegalStateException("web_proxy_route_conflict");
                                }
                                LinkedHashSet handles = new LinkedHashSet<>(MapsKt.mapCapacity(1));
                                handles.add(routeId);
                                server.forwardsByOrigin.put(normalizedOrigin, new WebProxyBinding(normalizedOrigin, egressNodeId, targetHost, targetPort, forwardPort, handles));
                                server.originsByRouteId.put(routeId, normalizedOrigin);
                            }
                            route = new ProxyRoute(routeId, normalizedOrigin, localPort);
                        }
                        return MapsKt.mapOf(new Pair[]{new Pair("success", Boolean.TRUE), new Pair("routeId", route.id), new Pair("origin", route.origin), new Pair("proxyHost", "127.0.0.1"), new Pair("proxyPort", Integer.valueOf(route.proxyPort))});
                    }
                case 1:
                    return refreshRoute();
                case 2:
                    return releaseRoute();
                default:
                    {
                        // The result is true only on API 33 or later, when the camera lists at
                        // least one stream use case and every requested use case is in that list.
                        // An empty request list yields true under the same conditions.
                        v.G0_2 camera = (v.G0_2) context;
                        I.h_2 option = v.E0_2.a;
                        w.j characteristics = camera.m;
                        List useCases = (List) this.args;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            long[] streamUseCases = (long[]) characteristics.a(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);
                            if (streamUseCases != null && streamUseCases.length != 0) {
                                HashSet available = new HashSet<>();
                                for (long useCase : streamUseCases) {
                                    available.add(useCase);
                                }
                                Iterator iterator = useCases.iterator();
                                // The loop stops with false at the first unavailable use case. It
                                // sets true only when the iterator runs out.
                                do {
                                    if (!iterator.hasNext()) {
                                        supported = true;
                                        break;
                                    }
                                } while (available.contains(((I.b1_2) iterator.next()).c.a()));
                            }
                        }
                        return supported;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable escape a method that declares none. It
     * never returns; the return type exists only so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
