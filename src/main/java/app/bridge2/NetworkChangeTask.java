/*
 * A Runnable with two jobs, chosen by kind. Kind 0 tells the running native tunnel that the
 * network changed, while holding the service monitor. Any failure, including a closed tunnel whose
 * handle is 0, is reported and then passed to handleNetworkError. Any other kind stops the
 * service, but only when no forwards remain.
 */
package app.bridge2;

import app.clipboard.TunnelServiceCompanion;
import app.gatt.codec.ErrorReporter;

import chat.vibeforge.hutian.HutiannetNativePrivateTunnel;
import chat.vibeforge.hutian.HutiannetPrivateTunnelService;

public final class NetworkChangeTask implements Runnable {
    public final int kind;
    public final HutiannetPrivateTunnelService service;

    public NetworkChangeTask(HutiannetPrivateTunnelService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    HutiannetPrivateTunnelService service = this.service;
                    TunnelServiceCompanion companion = HutiannetPrivateTunnelService.companion;
                    synchronized (service) {
                        HutiannetNativePrivateTunnel tunnel = service.tunnel;
                        // When no tunnel is running there is nothing to notify, and the task does
                        // nothing.
                        if (tunnel != null) {
                            Object result;
                            try {
                                long handle = tunnel.handle;
                                if (handle == 0L) {
                                    throw new IllegalStateException("private tunnel is closed");
                                }
                                HutiannetNativePrivateTunnel.networkChanged(handle);
                                result = kotlin.Unit.INSTANCE;
                            } catch (Throwable e) {
                                result = kotlin.ResultKt.createFailure(e);
                            }
                            // The outcome is held in result so that the error handling runs after
                            // the try block. It still runs while the service monitor is held.
                            Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
                            if (error != null) {
                                ErrorReporter.report(service, "hutiannet_private_tunnel_network_change", error);
                                service.onNetworkChanged(error);
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    HutiannetPrivateTunnelService service = this.service;
                    // Stop the service once no forwards remain.
                    if (service.forwards.isEmpty()) {
                        // stopRequested is set before stopSelf. The status is replaced with a
                        // fresh, empty TunnelStatus that reports zero active forwards.
                        service.stopRequested = true;
                        HutiannetPrivateTunnelService.status = new TunnelStatus(null, null, null, null, 0, null, null, 255);
                        service.stopSelf();
                    }
                    return;
                }
        }
    }
}
