package app.bridge2;

import java.net.Socket;
import java.util.concurrent.CountDownLatch;

public final class SocketSession {
    public final Socket socket;
    public final CountDownLatch connectedLatch;
    public final Object lock;
    public volatile boolean started;
    public volatile boolean closed;
    public volatile int errorCode;

    public SocketSession(Socket socket) {
        this.socket = socket;
        this.connectedLatch = new CountDownLatch(1);
        this.lock = new Object();
    }
}
