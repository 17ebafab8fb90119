/*
 * The USB reader's frame parsing (AdapterHolder.parseUsbPackets through FrameParser): frames split
 * across reads are joined, and a wrong header is refused.
 */
package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.gatt.codec.FrameCodec;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Feeds FrameCodec's frames to a FrameParser in pieces, as the accessory reader does. */
public class FrameParserTest {
    @Test
    public void joinsFramesSplitAcrossReads() {
        final byte[] one = FrameCodec.encode(new byte[] {1, 2, 3}, 18, 0x100001);
        final byte[] two = FrameCodec.encode(new byte[0], 20, 7);
        final byte[] all = new byte[one.length + two.length];
        System.arraycopy(one, 0, all, 0, one.length);
        System.arraycopy(two, 0, all, one.length, two.length);
        final FrameParser parser = new FrameParser();
        // The first read ends inside the first frame's payload: nothing is complete yet.
        assertTrue(parser.feed(Arrays.copyOfRange(all, 0, 14)).isEmpty());
        final List<UsbBinaryFrame> frames = parser.feed(Arrays.copyOfRange(all, 14, all.length));
        assertEquals(2, frames.size());
        assertEquals(18, frames.get(0).type);
        assertEquals(0x100001, frames.get(0).requestId);
        assertArrayEquals(new byte[] {1, 2, 3}, frames.get(0).payload);
        assertEquals(20, frames.get(1).type);
        assertEquals(7, frames.get(1).requestId);
        assertArrayEquals(new byte[0], frames.get(1).payload);
    }

    @Test
    public void refusesWrongHeader() {
        final byte[] frame = FrameCodec.encode(new byte[] {9}, 18, 1);
        frame[0] = 0x31;
        try {
            new FrameParser().feed(frame);
            fail();
        } catch (final IllegalArgumentException e) {
            assertEquals("Invalid USB binary header: magic=3 version=1", e.getMessage());
        }
    }
}
