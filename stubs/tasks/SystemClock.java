/*
 * Stand-in for a library wall clock (AdapterHolder's default delegate; DatabaseHolder's clock).
 */
package tasks;

/** Reads the current wall-clock time. */
public class SystemClock {
    public long now() {
        return System.currentTimeMillis();
    }
}
