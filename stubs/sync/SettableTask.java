/*
 * Stand-in for a task-completion object of a tasks library (AdapterHolder role 7; library
 * internal).
 */
package sync;

/** A task completed once, under its lock. */
public class SettableTask {
    public final Object lock = new Object();
    public boolean done;
    public Exception exception;

    /** Tells the task's listeners that it completed. */
    public void notifyDone() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
