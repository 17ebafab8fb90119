/*
 * Stand-in for an obfuscated string helper of Tink's shaded protobuf (W_2): appends an int to a
 * text and returns the string.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * String helpers, as their callers use them.
 */
public final class W_2 {
    private W_2() {
    }

    /** {@code prefix} followed by {@code value}, e.g. (3, "at index ") gives "at index 3". */
    public static String d(final int value, final String prefix) {
        return prefix + value;
    }

    /** Appends {@code value} then {@code suffix} to {@code sb} and returns the whole text. */
    public static String e(final StringBuilder sb, final int value, final String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
