/*
 * The route handed back to Dart: its handle, the normalized origin and the loopback proxy's port.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;
import kotlin.jvm.internal.Intrinsics;

/** Value type for one created route; the proxy host is always 127.0.0.1. */
public final class ProxyRoute {
    public final String id;
    public final String origin;
    public final int proxyPort;

    public ProxyRoute(final String id, final String origin, final int proxyPort) {
        this.id = id;
        this.origin = origin;
        this.proxyPort = proxyPort;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ProxyRoute)) return false;
        ProxyRoute route = (ProxyRoute) other;
        if (!this.id.equals(route.id)) return false;
        if (!Intrinsics.areEqual(this.origin, route.origin)) return false;
        if (this.proxyPort != route.proxyPort) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.id.hashCode() * 31;
        // 1505998205 is the hash of the fixed proxy host "127.0.0.1".
        result = ((this.origin.hashCode() + result) * 31 + 1505998205) * 31;
        return Integer.hashCode(this.proxyPort) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HutiannetWebProxyRoute(id=");
        sb.append(this.id);
        sb.append(", origin=");
        sb.append(this.origin);
        sb.append(", proxyHost=127.0.0.1, proxyPort=");
        return MessageUtils.appendLong(sb, this.proxyPort, ")");
    }
}
