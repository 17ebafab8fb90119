/*
 * Stand-in for media3's HandlerWrapper (obfuscated Z0.C_2): posts a task on its looper.
 */
package Z0;

import android.os.Handler;

/** A handler as media3 wraps it. */
public final class C_2 {
    public final Handler handler;

    public C_2(final Handler handler) {
        this.handler = handler;
    }

    /** Posts the task. */
    public boolean c(final Runnable task) {
        return this.handler.post(task);
    }
}
