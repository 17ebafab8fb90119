/*
 * Stand-in for Tink's shaded protobuf ByteString (obfuscated as h_2): an immutable byte sequence
 * read by index.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * Immutable bytes; {@code g(i)} is the byte at index i.
 */
public class h_2 {
    private final byte[] bytes;

    public h_2(final byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte g(final int index) {
        return bytes[index];
    }
}
