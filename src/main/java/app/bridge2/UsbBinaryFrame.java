/*
 * One frame read from the USB accessory: its type, flags, request id and payload, as
 * AdapterHolder.parseUsbPackets cuts them from the stream.
 */
package app.bridge2;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class UsbBinaryFrame {
    public final int type;
    public final int flags;
    public final int requestId;
    /**
     * The constructor keeps the caller's array itself, not a copy, so later writes to it show
     * through this frame and its hash.
     */
    public final byte[] payload;

    public UsbBinaryFrame(int type, int flags, int requestId, byte[] payload) {
        this.type = type;
        this.flags = flags;
        this.requestId = requestId;
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UsbBinaryFrame)) return false;
        UsbBinaryFrame usbBinaryFrame = (UsbBinaryFrame) other;
        if (this.type != usbBinaryFrame.type) return false;
        if (this.flags != usbBinaryFrame.flags) return false;
        if (this.requestId != usbBinaryFrame.requestId) return false;
        if (!Intrinsics.areEqual(this.payload, usbBinaryFrame.payload)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.type) * 31;
        result = (Integer.hashCode(this.flags) + result) * 31;
        result = (Integer.hashCode(this.requestId) + result) * 31;
        // Arrays.hashCode hashes the payload's contents and gives 0 for null; for type 1, flags 0,
        // request id 0 and an empty payload the steps are 31, 961, 29791, plus 1 for the empty
        // array, giving 29792.
        return Arrays.hashCode(this.payload) + result;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints each byte as a signed decimal, such as [1, -1], so the string
        // grows with the payload; a null payload prints as null.
        return "UsbBinaryFrame(type=" + this.type + ", flags=" + this.flags + ", requestId=" + this.requestId + ", payload=" + Arrays.toString(this.payload) + ")";
    }
}
