/*
 * Thread checks used by the camera/recording code.
 */
package app.gatt.codec;

import android.os.Looper;

/** Tells whether the caller runs on the main thread. */
public final class Threads {
    private Threads() {
    }

    /** True on the main looper's thread. */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
