/*
 * Wraps a native tunnel addressed by a long handle and exposes its forwarding, health and
 * transport queries to Java. The static create returns the handle, and the caller stores it in the
 * public handle field. The instance methods read that field once, then either refuse or
 * short-circuit when it is 0, or pass it to the matching native function. close zeroes the field
 * before releasing the native side, so every later call sees a closed tunnel. The static
 * updateNetworkMap and networkChanged take a raw handle and do no zero check of their own.
 */
package chat.vibeforge.hutian;

/**
 * JNI bridge to the native private tunnel. A zero handle means the tunnel is
 * closed.
 */
public final class HutiannetNativePrivateTunnel implements AutoCloseable {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
        // Loaded in the static initializer so the library is present before any native method of
        // this class can run.
        System.loadLibrary("hutiannet_android_jni");
    }

    /**
     * Zero means closed or never assigned; the owner sets it directly after create returns a
     * non-zero value.
     */
    public long handle;

    /** Creates a native tunnel and returns its handle, or 0 when creation failed. */
    public static final long create(
        final String privateKey,
        final String networkMapJson
    ) {
        return nativeCreate(privateKey, networkMapJson);
    }

    /** Replaces the network map of the native tunnel behind the given handle. */
    public static final void updateNetworkMap(final long handle, final String networkMapJson) {
        nativeUpdateNetworkMap(handle, networkMapJson);
    }

    /**
     * Opens a local TCP forward and returns its local port.
     *
     * @param requestedPort local port to bind, or 0 to let the backend choose one.
     */
    public final int openTcpForward(
        final int targetPort,
        final int requestedPort,
        final String connectorEndpoint,
        final String relayAuthToken,
        final String targetHost
    ) {
        // The field is read once into a local so the zero check and the native call use the same
        // value.
        final long currentHandle = handle;
        if (currentHandle == 0L) {
            throw new IllegalStateException("private tunnel is closed");
        }
        // requestedPort is passed through unchanged. The service passes 0 for a new forward and
        // the previous port when it reopens forwards after a rebuild.
        final int localPort =
            nativeOpenTcpForward(
                currentHandle,
                connectorEndpoint,
                relayAuthToken,
                targetHost,
                targetPort,
                requestedPort
            );
        // Any return outside the valid port range counts as a failed listener. For example, 0 or
        // 70000 throws here, while 8080 is returned.
        if (localPort < 1 || localPort > 65535) {
            throw new IllegalStateException("local listener creation failed");
        }
        return localPort;
    }

    /** Opens a local UDP forward and returns its local port. */
    public final int openUdpForward(
        final int targetPort,
        final int requestedPort,
        final String connectorEndpoint,
        final String relayAuthToken,
        final String targetHost
    ) {
        final long currentHandle = handle;
        if (currentHandle == 0L) {
            throw new IllegalStateException("private tunnel is closed");
        }
        final int localPort =
            nativeOpenUdpForward(
                currentHandle,
                connectorEndpoint,
                relayAuthToken,
                targetHost,
                targetPort,
                requestedPort
            );
        if (localPort < 1 || localPort > 65535) {
            throw new IllegalStateException("local UDP listener creation failed");
        }
        return localPort;
    }

    /** Returns the relay transport chosen by the backend, or null if none is known. */
    public final String selectedTransport() {
        final long currentHandle = handle;
        if (currentHandle == 0L) return null;
        // Maps the native transport code 1 to quic, 2 to udp and 3 to wss; any other code, such as
        // 0, yields null.
        switch (nativeSelectedTransport(currentHandle)) {
            case 1:
                return "quic";
            case 2:
                return "udp";
            case 3:
                return "wss";
            default:
                return null;
        }
    }

    /** Reports whether the native backend is still healthy. */
    public final boolean isHealthy() {
        final long currentHandle = handle;
        // A closed tunnel reports false without calling into native code.
        return currentHandle != 0L && nativeIsHealthy(currentHandle);
    }

    /** Closes one local forward. */
    public final void closeForward(final int port) {
        final long currentHandle = handle;
        // Does nothing once the tunnel is closed.
        if (currentHandle != 0L) nativeCloseForward(currentHandle, port);
    }

    /** Returns whether the native backend still owns this local listener. */
    public final boolean isForwardActive(final int port) {
        final long currentHandle = handle;
        return currentHandle != 0L
            && nativeIsForwardActive(currentHandle, port);
    }

    /** Informs the native backend behind the given handle that the network changed. */
    public static final void networkChanged(final long handle) {
        nativeNetworkChanged(handle);
    }

    @Override
    public final void close() {
        final long currentHandle = handle;
        // Zeroing the field before the native close makes a second close a no-op and sends later
        // instance calls down the closed-tunnel path.
        handle = 0L;
        if (currentHandle != 0L) {
            nativeClose(currentHandle);
        }
    }

    private static final native long nativeCreate(
        String privateKey,
        String networkMapJson
    );

    private static final native void nativeUpdateNetworkMap(
        long handle,
        String networkMapJson
    );

    private static final native int nativeOpenTcpForward(
        long handle,
        String connectorEndpoint,
        String relayAuthToken,
        String targetHost,
        int targetPort,
        int requestedPort
    );

    private static final native int nativeOpenUdpForward(
        long handle,
        String connectorEndpoint,
        String relayAuthToken,
        String targetHost,
        int targetPort,
        int requestedPort
    );

    private static final native int nativeSelectedTransport(long handle);

    private static final native boolean nativeIsHealthy(long handle);

    private static final native void nativeCloseForward(
        long handle,
        int port
    );

    private static final native boolean nativeIsForwardActive(
        long handle,
        int port
    );

    private static final native void nativeNetworkChanged(long handle);

    private static final native void nativeClose(long handle);
}
