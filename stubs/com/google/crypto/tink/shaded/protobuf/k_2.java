/*
 * Stand-in for an obfuscated class of Tink's shaded protobuf (k_2.h(int)), used only by the
 * uncalled MessageUtils.sumProtobufSize. Its rule is not known, so it refuses rather than guess.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * Unserved obfuscated helper.
 */
public final class k_2 {
    private k_2() {
    }

    public static int h(final int value) {
        throw new UnsupportedOperationException("Tink's shaded protobuf is not part of this build");
    }
}
