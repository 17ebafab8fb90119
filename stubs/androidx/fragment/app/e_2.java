/*
 * Stand-in for an R8-renamed androidx.fragment class (the name is not in the served fragment
 * artifact): a special-effects animation info.
 */
package androidx.fragment.app;

/** An animation effect whose operation's controller is told when it ends. */
public class e_2 {
    /** The operation the effect belongs to. */
    public Operation c;

    /** An operation and its controller. */
    public static class Operation {
        public Controller a;
    }

    /** Told that an effect has finished. */
    public interface Controller {
        void c(e_2 effect);
    }
}
