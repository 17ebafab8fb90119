/*
 * Stand-in for a play-services common internal (r3): null-safe equality.
 */
package r3;

import java.util.Objects;

/** Object helpers. */
public final class ObjectChecks {
    private ObjectChecks() {
    }

    /** True when both are null or a equals b. */
    public static boolean equal(final Object a, final Object b) {
        return Objects.equals(a, b);
    }
}
