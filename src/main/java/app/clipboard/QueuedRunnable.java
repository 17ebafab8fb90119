/*
 * One task waiting in the clipboard image store's serial queue, with the executor it runs on.
 */
package app.clipboard;

import java.util.concurrent.Executor;

/** A queued task and its executor. */
public final class QueuedRunnable {
    public final Runnable runnable;
    public final Executor executor;

    public QueuedRunnable(final Runnable runnable, final Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }
}
