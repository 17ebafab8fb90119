/*
 * Wraps a task that a worker thread runs; the mode is kept as given (what mode 1 changes is not in
 * the repo), and running the wrapper runs the task.
 */
package app.camera.analysis;

/** A task handed to a thread factory's new thread. */
public final class SafeRunnable implements Runnable {
    public final Runnable task;
    public final int mode;

    public SafeRunnable(final Runnable task, final int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
