/*
 * Stand-in for an R8-renamed androidx.fragment class (the name is not in the served fragment
 * artifact): a fragment state entry.
 */
package androidx.fragment.app;

/** Holds the fragment of one transition side. */
public class E0_2 {
    public H_2 c;
}
