/*
 * Stand-in for media3's handler-backed Executor (obfuscated d1.E_2): runs each task on the handler.
 */
package d1;

import android.os.Handler;

import java.util.concurrent.Executor;

/** An executor that posts to a handler. */
public final class E_2 implements Executor {
    public final int mode;
    public final Handler handler;

    public E_2(final int mode, final Handler handler) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public void execute(final Runnable task) {
        this.handler.post(task);
    }
}
