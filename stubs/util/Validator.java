/*
 * Stand-in for the per-argument check of MessageUtils.checkFive (not in the repo; nothing in the
 * app calls checkFive, so its rule is unknown and this refuses rather than guess).
 */
package util;

/**
 * Per-value check whose rule is unknown here.
 */
public final class Validator {
    private Validator() {
    }

    public static void verify(final int value) {
        throw new UnsupportedOperationException("unknown check");
    }
}
