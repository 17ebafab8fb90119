/*
 * Stand-in for a library Runnable (obfuscated Q3.c_2) that the clipboard image store's queue mode
 * dispatches with kind 2: it runs the queued task, then lets the queue move on to the next one.
 */
package Q3;

import app.clipboard.ClipboardImageStore;

/** Runs one queued task and advances the queue. */
public final class c_2 implements Runnable {
    public final int kind;
    public final ClipboardImageStore queue;
    public final Runnable task;

    public c_2(final int kind, final ClipboardImageStore queue, final Runnable task) {
        this.kind = kind;
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            this.task.run();
        } finally {
            this.queue.runNext();
        }
    }
}
