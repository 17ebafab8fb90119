/*
 * One relayed TCP stream of the USB relay: the local socket, the latch released when the peer
 * answers the open request (or the stream closes), and the send window the peer has granted.
 */
package app.bridge2;

import java.net.Socket;
import java.util.concurrent.CountDownLatch;

public final class SocketSession {
    public final Socket socket;
    public final CountDownLatch connectedLatch;
    public final Object lock;
    public volatile boolean started;
    public volatile boolean closed;
    public volatile int sendWindow;

    public SocketSession(Socket socket) {
        this.socket = socket;
        this.connectedLatch = new CountDownLatch(1);
        this.lock = new Object();
    }
}
