/*
 * Stand-in for an obfuscated string helper of Tink's shaded protobuf (W_2): appends ints to a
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

    /** A builder holding s1, first, s2, second, then s3, e.g. (1, 2, "a=", ", b=", ".") gives "a=1, b=2.". */
    public static StringBuilder f(final int first, final int second, final String s1, final String s2, final String s3) {
        return new StringBuilder(s1).append(first).append(s2).append(second).append(s3);
    }

    /** A builder holding s1, value, then s2, e.g. ("from ", " to ", 3) gives "from 3 to ". */
    public static StringBuilder g(final String s1, final String s2, final int value) {
        return new StringBuilder(s1).append(value).append(s2);
    }
}
