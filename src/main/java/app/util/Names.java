/*
 * Picks the name to show for a Bluetooth device from the names it reports.
 */
package app.util;

/** Device-name helpers. */
public final class Names {
    private Names() {
    }

    /** The first of the two names that is neither null nor blank, or null when neither is. */
    public static String firstNonBlank(final String first, final String second) {
        if (first != null && !first.trim().isEmpty()) {
            return first;
        }
        if (second != null && !second.trim().isEmpty()) {
            return second;
        }
        return null;
    }
}
