/*
 * Stand-in for a library time-source interface that AdapterHolder implements (library internal
 * that nothing in the app reaches).
 */
package tasks;

/** An offset and an elapsed-time reading. */
public interface Clock {
    long getOffset();

    long elapsed(long first, long second);
}
