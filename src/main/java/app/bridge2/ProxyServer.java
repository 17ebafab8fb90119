/*
 * The loopback HTTP proxy that WebView traffic goes through once a route exists. Each client's
 * request line and headers are read; CONNECT, an absolute URI or the Host header gives the
 * destination. A destination whose origin has a route goes to that route's tunnel forward, any
 * other connects directly; bytes are then relayed both ways. The accept loop is TaskRunnable kind 25.
 */
package app.bridge2;

import chat.vibeforge.hutian.MainActivity;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import network.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Route tables (under lock), the proxy socket and the pools that accept and serve its clients. */
public final class ProxyServer {
    public final MainActivity activity;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Clients are served by 8 core threads; extra threads up to 64 start only once the 256-slot
     * queue is full, and idle extras exit after 60 seconds. With 64 busy and the queue full,
     * AbortPolicy makes execute throw RejectedExecutionException.
     */
    public final ThreadPoolExecutor workerPool = new ThreadPoolExecutor(
        8, 64, 60L, TimeUnit.SECONDS,
        new ArrayBlockingQueue<>(256),
        new ThreadPoolExecutor.AbortPolicy()
    );
    public final Object lock = new Object();
    /**
     * Maps a normalized origin to its route's binding; handleClient reads it only under lock, and
     * LinkedHashMap is not thread-safe, so every writer must hold the same lock.
     */
    public final LinkedHashMap<String, WebProxyBinding> forwardsByOrigin = new LinkedHashMap<>();
    public final LinkedHashMap originsByRouteId = new LinkedHashMap<>();
    public ServerSocket serverSocket;

    public ProxyServer(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Tries three sources in order: a CONNECT target (default port 443, https origin), then an
     * absolute URI with a host, then the first Host header (default port 80, http origin). An
     * absolute-URI miss falls through to the Host header; other misses return null.
     */
    public static Destination parseDestination(
        final String method,
        final String target,
        final String rawHeaders
    ) throws URISyntaxException {
        if (method.equals("CONNECT")) {
            final kotlin.Pair endpoint = NetworkUtils.parseHostPort(443, target);
            if (endpoint == null) return null;
            final String host = (String) endpoint.getFirst();
            final int port = ((Number) endpoint.getSecond()).intValue();
            return new Destination(
                NetworkUtils.normalizeOrigin(NetworkUtils.buildOrigin("https", host, port)),
                host,
                target,
                port
            );
        }

        Object parsed;
        // A target the URI parser rejects becomes a failure value and then null below, so the
        // request falls back to the Host header instead of throwing.
        try {
            parsed = new URI(target);
        } catch (Throwable e) {
            parsed = ResultKt.createFailure(e);
        }
        final URI uri = (URI) (parsed instanceof Result.Failure ? null : parsed);
        if (uri != null && uri.isAbsolute() && uri.getHost() != null) {
            final String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
            final int port = uri.getPort() >= 0 ? uri.getPort() : (scheme.equals("https") ? 443 : 80);
            final String rawPath = uri.getRawPath();
            final String path = rawPath == null || rawPath.length() == 0 ? "/" : rawPath;
            final StringBuilder pb = new StringBuilder(path);
            final String query = uri.getRawQuery();
            if (query != null) pb.append("?").append(query);
            return new Destination(
                NetworkUtils.normalizeOrigin(NetworkUtils.buildOrigin(scheme, uri.getHost(), port)),
                uri.getHost(),
                pb.toString(),
                port
            );
        }

        final Iterator lines = StringsKt.lineSequence(rawHeaders).iterator();
        String hostLine = null;
        while (lines.hasNext()) {
            final String line = (String) lines.next();
            if (StringsKt.startsWith(line, "Host:", true)) {
                hostLine = line;
                break;
            }
        }
        if (hostLine == null) return null;
        // substringAfter keeps everything after the first colon, so Host: example.com:8080 yields
        // example.com:8080 after trimming, which goes to parseHostPort with 80 as the default
        // port.
        final String authority = StringsKt.trim(StringsKt.substringAfter(hostLine, ':', hostLine)).toString();
        if (authority == null) return null;
        final kotlin.Pair endpoint = NetworkUtils.parseHostPort(80, authority);
        if (endpoint == null) return null;
        final String host2 = (String) endpoint.getFirst();
        final int port = ((Number) endpoint.getSecond()).intValue();
        return new Destination(
            NetworkUtils.normalizeOrigin(NetworkUtils.buildOrigin("http", host2, port)),
            host2,
            target,
            port
        );
    }

    /**
     * Reads byte by byte up to the CR LF CR LF ending the headers and returns every byte read,
     * terminator included, as ISO-8859-1 text, one char per byte. Returns null at end of stream or
     * after 65536 bytes without the terminator; body bytes stay unread for relay.
     */
    public static String readHeaderBlock(final InputStream input) throws IOException {
        final List<Integer> bytes = new ArrayList<>(1024);
        int matched = 0;
        int value;
        while (bytes.size() < 0x10000 && (value = input.read()) >= 0) {
            bytes.add(value);
            // The header block ends with CR LF CR LF.
            final byte[] marker = {'\r', '\n', '\r', '\n'};
            if (value == marker[matched]) {
                matched += 1;
            } else {
                // A mismatching CR restarts the match at 1 instead of 0, so CR CR LF CR LF still
                // ends the block.
                matched = value == marker[0] ? 1 : 0;
            }
            if (matched == 4) {
                final byte[] headerBytes = new byte[bytes.size()];
                int index = 0;
                for (final int item : bytes) {
                    headerBytes[index++] = (byte) item;
                }
                return new String(headerBytes, Charsets.ISO_8859_1);
            }
        }
        return null;
    }

    public static String rewriteRequestLine(final String rawHeaders, final String path) {
        final int firstLineEnd = StringsKt.indexOf(rawHeaders, "\r\n", 0, false);
        if (firstLineEnd < 0) return rawHeaders;
        final List parts = StringsKt.split(rawHeaders.substring(0, firstLineEnd), new char[]{' '}, false, 0);
        if (parts.size() != 3) return rawHeaders;
        return parts.get(0) + " " + path + " " + parts.get(2) + rawHeaders.substring(firstLineEnd);
    }

    /**
     * Copies client to upstream on a daemon thread and upstream to client on the caller's thread;
     * each copy half-closes its target's output when its source ends. Errors are swallowed so the
     * half-close and a join of at most 2 seconds still run before handleClient closes both
     * sockets.
     */
    public final void relay(final Socket client, final Socket upstream) throws InterruptedException {
        final Thread reverseThread = new Thread(() -> {
            try {
                ByteStreamsKt.copyTo(client.getInputStream(), upstream.getOutputStream(), 8 * 1024);
            } catch (Throwable ignored) {}
            try {
                upstream.shutdownOutput();
            } catch (Throwable ignored) {}
        });
        reverseThread.setDaemon(true);
        reverseThread.start();
        try {
            ByteStreamsKt.copyTo(upstream.getInputStream(), client.getOutputStream(), 32768);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        try {
            client.shutdownOutput();
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        reverseThread.join(2L * 1_000L);
    }

    public final void handleClient(final Socket client) throws IOException, InterruptedException, URISyntaxException {
        try (final Socket socket = client) {
            // The 30-second read timeout covers header reading, where a timeout throws out of this
            // method, and later client reads inside relay.
            socket.setSoTimeout(30 * 1_000);
            final InputStream input = client.getInputStream();
            final OutputStream output = client.getOutputStream();
            final String rawHeaders = readHeaderBlock(input);
            if (rawHeaders == null) return;

            final int firstLineEnd = StringsKt.indexOf(rawHeaders, "\r\n", 0, false);
            final String firstLine = firstLineEnd == -1 ? rawHeaders : rawHeaders.substring(0, firstLineEnd);
            final List requestLine = StringsKt.split(firstLine, new char[]{' '}, false, 0);
            // A request line without exactly three space-separated parts, or a request with no
            // destination below, gets no response; the socket is just closed.
            if (requestLine.size() != 3) return;

            final String method = ((String) requestLine.get(0)).toUpperCase(Locale.ROOT);
            final Destination destination = parseDestination(method, (String) requestLine.get(1), rawHeaders);
            if (destination == null) return;

            final WebProxyBinding route;
            synchronized (lock) {
                route = forwardsByOrigin.get(destination.origin);
            }

            try (final Socket upstream = new Socket()) {
                final InetSocketAddress upstreamAddress;
                // Routed origins go to the binding's loopback forward port; others connect
                // straight to the destination, with overrideHost's answer replacing the host when
                // it is non-null.
                if (route != null) {
                    upstreamAddress = new InetSocketAddress("127.0.0.1", route.localForwardPort);
                } else {
                    final String overrideHost = NetworkUtils.overrideHost(destination.host);
                    upstreamAddress = new InetSocketAddress(overrideHost == null ? destination.host : overrideHost, destination.port);
                }
                upstream.connect(upstreamAddress, 15 * 1_000);
                upstream.setSoTimeout(5 * 60 * 1_000);
                // CONNECT gets a 200 reply and nothing is sent upstream, so the bytes that follow,
                // such as a TLS handshake, pass through relay unchanged; other methods first send
                // the header block with its target rewritten to the destination path.
                if (method.equals("CONNECT")) {
                    output.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(Charsets.UTF_8));
                    output.flush();
                } else {
                    final String rewritten = rewriteRequestLine(rawHeaders, destination.path);
                    upstream.getOutputStream().write(rewritten.getBytes(Charsets.UTF_8));
                    upstream.getOutputStream().flush();
                }
                relay(client, upstream);
            }
        }
    }
}
