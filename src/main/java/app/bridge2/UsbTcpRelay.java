/*
 * Relays TCP connections made to local loopback ports over a USB accessory link, using typed
 * binary frames. openListener binds one loopback server per remote host and port and hands it to a
 * daemon thread. acceptConnection turns each local socket into a numbered stream, queues an open
 * request (type 16) and starts a pump thread for that stream. handleFrame applies the peer's
 * replies: open result, inbound data that is answered with credit, window updates and close. The
 * streams and listeners maps are shared by the listener, pump and frame threads, and closeStream
 * is the one teardown path for all of them.
 */
package app.bridge2;

import android.util.Log;

import app.capture.DispatchTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class UsbTcpRelay {
    public final UsbAccessoryWriter writer;
    /**
     * Counter seeded at 0x0010_0000; each accepted connection takes the value that updateAndGet
     * returns after applying SequenceCounter.
     */
    public final AtomicInteger streamIds;
    /**
     * Forward servers keyed by their bound loopback port, the same number that openListener
     * returns and closeListener takes.
     */
    public final ConcurrentHashMap<Integer, ForwardServer> listeners;
    /**
     * Live streams keyed by request id. Frame handlers drop frames for ids missing here, and
     * removal in closeStream is what makes a second close do nothing.
     */
    public final ConcurrentHashMap<Integer, SocketSession> streams;

    public UsbTcpRelay(UsbAccessoryWriter writer) {
        this.writer = writer;
        streamIds = new AtomicInteger(0x0010_0000);
        listeners = new ConcurrentHashMap<>();
        streams = new ConcurrentHashMap<>();
    }

    /**
     * Checks the trimmed host and the port range 1–65535 before binding, so a bad target never
     * leaves an open server socket behind. Returns the port the system picked.
     */
    public int openListener(int targetPort, String targetHost) throws IOException {
        String host = trimHost(targetHost);
        if (host.length() <= 0) {
            throw new IllegalArgumentException("TCP target host is required");
        }
        if (1 > targetPort || targetPort >= 65536) {
            throw new IllegalArgumentException("TCP target port is invalid");
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket server = new ServerSocket(0, 32, loopback);
        ForwardServer forward = new ForwardServer(server, host, targetPort);
        // Registered before the listener thread starts, so the forward record can be found by port
        // as soon as connections can arrive.
        listeners.put(server.getLocalPort(), forward);
        Log.i("PilotUSB",
                "USB TCP listener ready: " + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort()
                + " -> " + forward.host + ":" + forward.port);
        Thread thread = new Thread(new DispatchTask(server, this, forward, 7));
        thread.setName("usb-tcp-listener-" + server.getLocalPort());
        // Daemon, so an open listener does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    public void closeListener(int localPort) {
        ForwardServer forward = listeners.remove(localPort);
        if (forward == null) {
            return;
        }
        try {
            forward.serverSocket.close();
        } catch (Throwable ignored) {
            // closing errors are ignored
        }
        // Iterates a snapshot because closeStream removes each id from forward.streamIds while
        // this loop runs. Each of these closes also sends a close frame to the peer.
        for (Integer streamId : new ArrayList<>(forward.streamIds)) {
            closeStream(streamId, true);
        }
    }

    /**
     * Returns true for every type this relay owns (17–21, 23), even when the stream id is unknown
     * and the frame is dropped, and false for anything else.
     */
    public boolean handleFrame(UsbBinaryFrame frame) {
        switch (frame.type) {
            // open result
            case 17: {
                SocketSession stream = streams.get(frame.requestId);
                if (stream == null) {
                    break;
                }
                // bit 0 set: the target accepted the connection
                if ((frame.flags & 1) != 0) {
                    byte[] payload = frame.payload;
                    int credit;
                    if (payload.length == 4) {
                        if (payload.length != 4) {
                            throw new IllegalArgumentException("Invalid TCP window update payload");
                        }
                        credit = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN).getInt();
                    } else {
                        // With no 4-byte credit in the accept payload, the stream starts with a
                        // 1048576-byte send window.
                        credit = 1048576;
                    }
                    stream.sendWindow = credit;
                    stream.started = true;
                }
                // Counted down on both accept and reject so that anything waiting on the latch
                // wakes up; the opened flag tells the two cases apart.
                stream.connectedLatch.countDown();
                if (!stream.started) {
                    String detail = new String(frame.payload, StandardCharsets.UTF_8);
                    // Caps the rejection text at 160 characters for the log, so a 300-character
                    // detail logs only its first 160. The stream is then closed without a close
                    // frame, because the peer already refused it.
                    String reason = detail.length() > 160 ? detail.substring(0, 160) : detail;
                    Log.e("PilotUSB", "USB TCP target rejected: stream=" + frame.requestId + " detail=" + reason);
                    closeStream(frame.requestId, false);
                }
                break;
            }
            // stream data
            case 18: {
                byte[] payload = frame.payload;
                SocketSession stream = streams.get(frame.requestId);
                if (stream == null) {
                    break;
                }
                Socket socket = stream.socket;
                try {
                    socket.getOutputStream().write(payload);
                    socket.getOutputStream().flush();
                    // Credit is sent back only after the bytes are written and flushed, and it
                    // equals the payload size. For example, a 1500-byte payload returns 00 00 05
                    // DC as a type-19 frame.
                    byte[] credit = ByteBuffer.allocate(4)
                            .order(ByteOrder.BIG_ENDIAN)
                            .putInt(payload.length)
                            .array();
                    UsbAccessoryWriter.enqueue(writer, 19, frame.requestId, credit, 8);
                } catch (Exception error) {
                    // Any write failure tears down the stream and tells the peer.
                    closeStream(frame.requestId, true);
                }
                break;
            }
            // window update
            case 19: {
                SocketSession stream = streams.get(frame.requestId);
                if (stream == null) {
                    break;
                }
                Integer credit;
                try {
                    byte[] payload = frame.payload;
                    if (payload.length != 4) {
                        throw new IllegalArgumentException("Invalid TCP window update payload");
                    }
                    credit = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN).getInt();
                } catch (Throwable error) {
                    credit = null;
                }
                // A payload that is not 4 bytes, or a credit of zero or less, is ignored rather
                // than failing the frame.
                if (credit != null && credit > 0) {
                    synchronized (stream.lock) {
                        // Summed as a long so the window saturates instead of wrapping: 2147483000
                        // + 1000 = 2147484000 exceeds Integer.MAX_VALUE and is stored as
                        // 2147483647. notifyAll then wakes threads waiting on stream.lock.
                        long total = (long) stream.sendWindow + credit;
                        stream.sendWindow = (int) (total > Integer.MAX_VALUE ? Integer.MAX_VALUE : total);
                        stream.lock.notifyAll();
                    }
                }
                break;
            }
            // close
            case 20:
            // Both close types end the stream locally without sending a close frame back.
            case 21:
                closeStream(frame.requestId, false);
                return true;
            // accepted without action
            case 23:
                break;
            default:
                return false;
        }
        return true;
    }

    public void closeAll() {
        // Snapshots both key sets because closeListener and closeStream remove entries while the
        // loops run. Listeners go first, taking their streams with them, and any remaining streams
        // are closed after.
        for (Integer id : new ArrayList<>(listeners.keySet())) {
            closeListener(id);
        }
        for (Integer id : new ArrayList<>(streams.keySet())) {
            closeStream(id, true);
        }
    }

    public void acceptConnection(ForwardServer forward, Socket localSocket) {
        int requestId = streamIds.updateAndGet(new SequenceCounter());
        SocketSession stream = new SocketSession(localSocket);
        // The stream goes into both maps before the open request is queued, so an open result that
        // arrives at once still finds it in handleFrame.
        streams.put(requestId, stream);
        forward.streamIds.add(requestId);
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("host", forward.host);
        target.put("port", forward.port);
        // The open payload is UTF-8 JSON with "host" then "port", in insertion order from the
        // LinkedHashMap.
        byte[] request = new JSONObject(target).toString().getBytes(StandardCharsets.UTF_8);
        boolean queued = UsbAccessoryWriter.enqueue(writer, 16, requestId, request, 8);
        if (!queued) {
            Log.e("PilotUSB", "USB TCP open send failed: stream=" + requestId);
            // The peer never received the open, so the stream closes without a close frame.
            closeStream(requestId, false);
            return;
        }
        Log.i("PilotUSB", "USB TCP open sent: stream=" + requestId + " target=" + forward.host + ":" + forward.port);
        // The pump thread starts only once the open is queued. It receives the session, the id,
        // this relay and the local socket.
        Thread thread = new Thread(new RelayPumpTask(stream, requestId, this, localSocket, 1));
        thread.setName("usb-tcp-local-" + requestId);
        thread.setDaemon(true);
        thread.start();
    }

    public void closeStream(int requestId, boolean notifyPeer) {
        // Only the first call for an id gets past this remove, so repeated or concurrent closes do
        // the teardown once.
        SocketSession stream = streams.remove(requestId);
        if (stream == null) {
            return;
        }
        // The flag, the latch and notifyAll together release any thread blocked on this stream so
        // that it can see closed.
        stream.closed = true;
        stream.connectedLatch.countDown();
        synchronized (stream.lock) {
            stream.lock.notifyAll();
        }
        try {
            stream.socket.close();
        } catch (Throwable ignored) {
            // closing errors are ignored
        }
        // Every listener is scanned because the session does not record which listener accepted
        // it.
        for (ForwardServer listener : listeners.values()) {
            listener.streamIds.remove(Integer.valueOf(requestId));
        }
        // notifyPeer is false when the peer started the close or never learned of the stream.
        if (notifyPeer) {
            UsbAccessoryWriter.enqueue(writer, 20, requestId, null, 12);
        }
    }

    // Removes whitespace and space separator characters from both ends.
    private static String trimHost(String value) {
        // Also strips Unicode space separators such as U+00A0, which isWhitespace does not count
        // as whitespace. An all-blank value becomes "", which openListener rejects.
        int start = 0;
        int end = value.length();
        while (start < end
                && (Character.isWhitespace(value.charAt(start)) || Character.isSpaceChar(value.charAt(start)))) {
            start++;
        }
        while (end > start
                && (Character.isWhitespace(value.charAt(end - 1)) || Character.isSpaceChar(value.charAt(end - 1)))) {
            end--;
        }
        return value.substring(start, end);
    }
}
