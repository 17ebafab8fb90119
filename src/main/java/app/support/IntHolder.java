/*
 * A mutable int one thread sets for another: the return code of a speak call made on the UI thread.
 */
package app.support;

/** Holds one int. */
public final class IntHolder {
    public int value;
}
