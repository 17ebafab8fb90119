/*
 * Stand-in for an R8-renamed androidx.fragment class (the name is not in the served fragment
 * artifact): the holder of the platform transition implementation.
 */
package androidx.fragment.app;

/** Holds the transition implementation in a. */
public final class s0 {
    /** The platform transition implementation, or null. */
    public static x0_2 a;

    private s0() {
    }
}
