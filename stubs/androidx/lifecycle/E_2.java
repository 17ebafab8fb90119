/*
 * Stand-in for the R8-renamed lifecycle Observer type E_2 (not in the served lifecycle artifacts).
 */
package androidx.lifecycle;

/** Observer of a B_2 live data. */
public interface E_2 {
}
