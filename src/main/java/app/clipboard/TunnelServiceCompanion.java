/*
 * Static companion of the private tunnel service: hands callers the running service instance, or
 * fails with private_tunnel_not_running, which TunnelErrors classifies under the same code.
 */
package app.clipboard;

import chat.vibeforge.hutian.HutiannetPrivateTunnelService;

/**
 * Companion object of HutiannetPrivateTunnelService, held in its companion field.
 */
public final class TunnelServiceCompanion {
    /** The argument is the compiler's constructor marker and carries no meaning. */
    public TunnelServiceCompanion(final int marker) {
    }

    /** Returns the running service, set in its onCreate and cleared in its onDestroy. */
    public static HutiannetPrivateTunnelService requireInstance() {
        final HutiannetPrivateTunnelService service = HutiannetPrivateTunnelService.instance;
        if (service == null) {
            throw new IllegalStateException("private_tunnel_not_running");
        }
        return service;
    }
}
