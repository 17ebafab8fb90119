/*
 * Stand-in for an R8-renamed androidx.fragment class (the name is not in the served fragment
 * artifact): the Fragment.
 */
package androidx.fragment.app;

/** A fragment whose enter-transition callback a transition step reads. */
public abstract class H_2 {
    public abstract Object getEnterTransitionCallback();
}
