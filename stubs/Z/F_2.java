/*
 * Stand-in for an obfuscated library internal (Z.F_2, origin unknown): the host whose state
 * bridge2.DispatchRunnable2 kind 3 swaps. Nothing in the app builds one.
 */
package Z;

/** A host holding a current C.O0_2, a flag and an I.e1_2, updated through h. */
public abstract class F_2 {
    public C.O0_2 z;
    public boolean l0;
    public I.e1_2 A;

    /** Applies the new values. */
    public abstract void h(C.O0_2 next, I.e1_2 other, boolean flag);
}
