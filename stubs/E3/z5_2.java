/*
 * Stand-in for an obfuscated assertion helper (E3.z5_2.p): fails when the condition is false.
 */
package E3;

/** State assertions. */
public final class z5_2 {
    private z5_2() {
    }

    /** Throws IllegalStateException when condition is false. */
    public static void p(final boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
