/*
 * The USB reader's frame parser. It is an AdapterHolder in its parse role: the holder's delegate
 * starts as an empty byte array and keeps the bytes of an incomplete frame between feeds.
 */
package app.bridge2;

import java.util.List;

/** Turns the chunks read from the accessory into frames; one parser per connection. */
public final class FrameParser {
    private final AdapterHolder holder = new AdapterHolder(0, new byte[0]);

    /** Returns every complete frame the chunk finishes, in order; none while a frame is partial. */
    public List<UsbBinaryFrame> feed(final byte[] chunk) {
        return this.holder.parseUsbPackets(chunk);
    }
}
