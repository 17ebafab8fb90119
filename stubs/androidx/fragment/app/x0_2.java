/*
 * Stand-in for an R8-renamed androidx.fragment class (the name is not in the served fragment
 * artifact): the fragment transition implementation.
 */
package androidx.fragment.app;

/** Runs fragment transitions. */
public class x0_2 {
}
