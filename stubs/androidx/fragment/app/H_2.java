/*
 * Stand-in for an obfuscated AndroidX fragment class (androidx.fragment.app.H_2): the Fragment,
 * appended to a string by MessageUtils.concatFragment and asked for its enter-transition callback
 * by a DispatchTask transition step.
 */
package androidx.fragment.app;

/**
 * Unserved obfuscated fragment type.
 */
public class H_2 {
    /** Set by whoever animates the fragment's entry; null by default. */
    public Object enterTransitionCallback;

    public Object getEnterTransitionCallback() {
        return enterTransitionCallback;
    }
}
