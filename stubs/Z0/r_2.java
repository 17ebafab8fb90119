/*
 * Stand-in for media3's ParsableByteArray (obfuscated Z0.r_2): a byte array read from a position.
 */
package Z0;

/** Bytes read in order from a moving position. */
public final class r_2 {
    private final byte[] data;
    private int position;

    public r_2(final byte[] data) {
        this.data = data;
    }

    /** Skips the given number of bytes. */
    public void N(final int count) {
        this.position += count;
    }

    /** Reads the next byte as an unsigned value. */
    public int z() {
        return this.data[this.position++] & 0xff;
    }
}
