/*
 * Check applied to each argument of MessageUtils.checkFive. What it checks is not part of the
 * first commit, and nothing calls checkFive, so this refuses rather than guess.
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
