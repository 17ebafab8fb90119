/*
 * Stand-in for an obfuscated library internal (C.O0_2, origin unknown): the state object
 * bridge2.DispatchRunnable2 kind 3 replaces, calling d() on it when a() is false.
 */
package C;

/** A replaceable state. */
public interface O0_2 {
    boolean a();

    void d();
}
