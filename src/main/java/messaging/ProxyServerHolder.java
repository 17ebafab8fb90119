/*
 * The web proxy routes' side of MainActivity's private-tunnel channel: what ProxyRouteAction is
 * given as its context for kinds 0 to 2.
 */
package messaging;

/** Holds the channel's ProxyServer in target, where ProxyRouteAction reads it. */
public final class ProxyServerHolder {
    public final Object target;

    public ProxyServerHolder(final Object target) {
        this.target = target;
    }
}
