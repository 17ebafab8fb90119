/*
 * The local-to-USB half of one relayed TCP stream. It waits until the peer has answered the open
 * request, then reads the local socket and sends what it read as data frames (type 18), never more
 * than the send window (credit) the peer granted; when the window is used up it waits for a window
 * update. End of stream or any error closes the stream and tells the peer.
 */
package app.bridge2;

import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;

/** Pump started by UsbTcpRelay.acceptConnection, one per accepted local socket (kind 1). */
public final class RelayPumpTask implements Runnable {
    public final SocketSession stream;
    public final int streamId;
    public final UsbTcpRelay relay;
    public final Socket socket;
    public final int kind;

    public RelayPumpTask(final SocketSession stream, final int streamId, final UsbTcpRelay relay, final Socket socket,
            final int kind) {
        this.stream = stream;
        this.streamId = streamId;
        this.relay = relay;
        this.socket = socket;
        this.kind = kind;
    }

    @Override
    public void run() {
        final SocketSession session = this.stream;
        // Well under the 1 MiB a frame may carry.
        final byte[] buffer = new byte[64 * 1024];
        try {
            // Counted down on accept, reject and close alike; started tells them apart.
            session.connectedLatch.await();
            if (session.closed || !session.started) {
                return;
            }
            final InputStream in = this.socket.getInputStream();
            while (true) {
                final int allowed;
                synchronized (session.lock) {
                    // sendWindow is what the peer still accepts; window updates add and notify.
                    while (session.sendWindow <= 0 && !session.closed) {
                        session.lock.wait();
                    }
                    if (session.closed) {
                        return;
                    }
                    allowed = Math.min(session.sendWindow, buffer.length);
                }
                final int n = in.read(buffer, 0, allowed);
                if (n < 0) {
                    break;
                }
                synchronized (session.lock) {
                    session.sendWindow -= n;
                }
                if (!UsbAccessoryWriter.enqueue(this.relay.writer, 18, this.streamId, Arrays.copyOf(buffer, n), 8)) {
                    break;
                }
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final Exception ignored) {
            // A failed read or a socket closed under the pump ends the stream below.
        } finally {
            // Does nothing when the stream is already gone (closed by the peer or the listener).
            this.relay.closeStream(this.streamId, true);
        }
    }
}
