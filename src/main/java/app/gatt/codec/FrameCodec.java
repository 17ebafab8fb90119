/*
 * Encodes one USB accessory frame: the mirror of AdapterHolder.parseUsbPackets. A 12-byte header
 * (magic 5 and version 2 in byte 0, the type in byte 1, flags 0 in byte 2, byte 3 unused, the request
 * id and the payload length big-endian in bytes 4 to 7 and 8 to 11) is followed by the payload.
 */
package app.gatt.codec;

import java.nio.ByteBuffer;

/** Builds the frames that the USB writer queues and the host's parser reads back. */
public final class FrameCodec {

    private FrameCodec() {
    }

    /** Returns header and payload as one array; flags are always 0 on this side. */
    public static byte[] encode(final byte[] payload, final int type, final int requestId) {
        return ByteBuffer.allocate(12 + payload.length)
                .put((byte) 0x52)
                .put((byte) type)
                .put((byte) 0)
                .put((byte) 0)
                .putInt(requestId)
                .putInt(payload.length)
                .put(payload)
                .array();
    }
}
