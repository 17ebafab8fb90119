/*
 * Stand-in for an obfuscated ML Kit bundled-library helper (U_2.r(int)), used only by the
 * uncalled MessageUtils.sumFour/sumThree. Its rule is not known, so it refuses rather than guess.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * Unserved obfuscated helper.
 */
public final class U_2 {
    private U_2() {
    }

    public static int r(final int value) {
        throw new UnsupportedOperationException("ML Kit internals are not part of this build");
    }
}
