/*
 * Where one proxied request goes: the normalized origin that route lookup keys on, the host and port
 * to reach directly, and the path the request line is rewritten to.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;
import kotlin.jvm.internal.Intrinsics;

/** Value type produced by ProxyServer.parseDestination. */
public final class Destination {
    public final String origin;
    public final String host;
    public final int port;
    public final String path;

    public Destination(String origin, String host, String path, int port) {
        this.origin = origin;
        this.host = host;
        this.port = port;
        this.path = path;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Destination)) return false;
        Destination destination = (Destination) other;
        if (!Intrinsics.areEqual(this.origin, destination.origin)) return false;
        if (!Intrinsics.areEqual(this.host, destination.host)) return false;
        if (this.port != destination.port) return false;
        if (!Intrinsics.areEqual(this.path, destination.path)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = MessageUtils.hashScaled(this.origin.hashCode() * 31, 31, this.host);
        result = (Integer.hashCode(this.port) + result) * 31;
        return this.path.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Destination(origin=" + this.origin + ", host=" + this.host + ", port=" + this.port + ", path=" + this.path + ")";
    }
}
