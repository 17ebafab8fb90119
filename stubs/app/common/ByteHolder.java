/*
 * Stand-in for media3's ParsableByteArray as a fixed scratch array.
 */
package app.common;

/** A byte array of a fixed size. */
public final class ByteHolder {
    public final byte[] bytes;

    public ByteHolder(final int size) {
        this.bytes = new byte[size];
    }
}
