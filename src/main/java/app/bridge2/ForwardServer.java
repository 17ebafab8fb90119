/*
 * One loopback listener of the USB TCP relay: its server socket, the remote host and port its
 * connections are relayed to, and the ids of the streams it has accepted.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;
import kotlin.jvm.internal.Intrinsics;

import java.net.ServerSocket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ForwardServer {
    public final ServerSocket serverSocket;
    public final String host;
    public final int port;
    public final Set<Integer> streamIds;

    public ForwardServer(final ServerSocket serverSocket, final String host, final int port) {
        this.serverSocket = serverSocket;
        this.host = host;
        this.port = port;
        // Each server starts with an empty concurrent key set, so threads can add and remove
        // stream ids while others read it without extra locking; as a ConcurrentHashMap key set it
        // rejects null ids.
        this.streamIds = ConcurrentHashMap.newKeySet();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ForwardServer)) return false;
        ForwardServer forwardServer = (ForwardServer) other;
        if (!Intrinsics.areEqual(this.serverSocket, forwardServer.serverSocket)) return false;
        if (!Intrinsics.areEqual(this.host, forwardServer.host)) return false;
        if (this.port != forwardServer.port) return false;
        // Equality takes in the current stream-id set, so two servers compare equal only while
        // their sockets, targets and accepted ids all match at that moment.
        if (!Intrinsics.areEqual(this.streamIds, forwardServer.streamIds)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = MessageUtils.hashScaled(this.serverSocket.hashCode() * 31, 31, this.host);
        result = (Integer.hashCode(this.port) + result) * 31;
        // The set's hash is the sum of its element hashes, so it depends on which ids are present,
        // not on their order, and it changes as ids come and go.
        return this.streamIds.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ForwardServer(server=" + this.serverSocket + ", host=" + this.host + ", port=" + this.port + ", streamIds=" + this.streamIds + ")";
    }
}
