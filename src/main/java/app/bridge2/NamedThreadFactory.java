/*
 * Creates threads in two styles chosen by mode: a plainly named thread for any nonzero mode, and
 * for mode 0 a daemon thread named for clipboard image I/O.
 */
package app.bridge2;

import app.camera.analysis.SafeRunnable;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;

    public NamedThreadFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread;
        if (this.mode != 0) {
            thread = new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
        } else {
            // Mode 0 wraps the task in SafeRunnable. Its daemon flag means the thread does not
            // keep the JVM alive.
            thread = new Thread(new SafeRunnable(runnable, 1), "clipboard-image-io");
            thread.setDaemon(true);
        }
        return thread;
    }
}
