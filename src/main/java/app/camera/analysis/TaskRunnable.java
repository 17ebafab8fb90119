/*
 * A Runnable that does one of several jobs chosen by kind, on the two objects it is given. Kind 25
 * is the web proxy's accept loop: it hands each client of the proxy socket to the ProxyServer's
 * worker pool and ends when the socket is closed. Kinds 21, 23 and 24 (clipboard delete reply, GATT
 * services retry, action reply) belong to other jobs and are not written here.
 */
package app.camera.analysis;

import app.bridge2.ProxyServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.RejectedExecutionException;

/** Runnable whose first and second objects are cast as its kind needs. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 25: {
                final ProxyServer server = (ProxyServer) first;
                final ServerSocket socket = (ServerSocket) second;
                while (!socket.isClosed()) {
                    final Socket client;
                    try {
                        client = socket.accept();
                    } catch (final IOException e) {
                        // Closing the socket ends the loop through the condition above.
                        continue;
                    }
                    try {
                        server.workerPool.execute(() -> {
                            try {
                                server.handleClient(client);
                            } catch (final Exception e) {
                                // handleClient has already closed the client.
                            }
                        });
                    } catch (final RejectedExecutionException e) {
                        // A full pool drops the client at once.
                        try {
                            client.close();
                        } catch (final IOException ignored) {
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
