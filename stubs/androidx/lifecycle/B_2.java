/*
 * Stand-in for the R8-renamed LiveData type B_2 (the name is not in the served lifecycle
 * artifacts).
 */
package androidx.lifecycle;

/** Live data that observers of type E_2 are attached to through i. */
public abstract class B_2 {
    /** Attaches the observer. */
    public abstract void i(E_2 observer);
}
