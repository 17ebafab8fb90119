/*
 * Stand-in for com.google.crypto.tink.shaded.protobuf.W_2, a shrinker-made string-building helper
 * (not a real Tink class) that several files call to join text and numbers.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Joins text and ints the way the shrunk callers expect. */
public final class W_2 {
    private W_2() {
    }

    /** Returns the prefix followed by the number. */
    public static String d(final int value, final String prefix) {
        return prefix + value;
    }

    /** Appends the number and the suffix to the builder and returns its whole text. */
    public static String e(final StringBuilder sb, final int value, final String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** Returns a builder holding s1, the first number, s2, the second number and s3. */
    public static StringBuilder f(final int first, final int second, final String s1, final String s2, final String s3) {
        return new StringBuilder(s1).append(first).append(s2).append(second).append(s3);
    }
}
