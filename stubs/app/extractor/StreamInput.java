/*
 * Stand-in for media3's ExtractorInput, the byte source an EBML varint is read from.
 */
package app.extractor;

import java.io.IOException;

/** Reads bytes into an array. */
public interface StreamInput {
    /** Reads {@code length} bytes into {@code target} at {@code offset}. */
    void read(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;
}
