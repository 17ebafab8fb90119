/*
 * Stand-in for an R8-renamed androidx.fragment class (the name is not in the served fragment
 * artifact): a transition info.
 */
package androidx.fragment.app;

/** A transition between two fragments; o tells whether it is a pop. */
public class n_2 {
    public boolean o;
}
