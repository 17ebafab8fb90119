package app.bridge2;

import support.HashSupport;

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
        if (!g6.i_2.a(this.origin, destination.origin)) return false;
        if (!g6.i_2.a(this.host, destination.host)) return false;
        if (this.port != destination.port) return false;
        if (!g6.i_2.a(this.path, destination.path)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = HashSupport.combineHash(this.origin.hashCode() * 31, 31, this.host);
        result = (Integer.hashCode(this.port) + result) * 31;
        return this.path.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Destination(origin=" + this.origin + ", host=" + this.host + ", port=" + this.port + ", path=" + this.path + ")";
    }
}
