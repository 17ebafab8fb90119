/*
 * Stand-in for the R8-made runnable G_2 that tells a release listener its audio track is gone.
 */
package androidx.lifecycle;

import app.media.ReleaseListener;

/** Runs one callback chosen by kind; kind 9 notifies a ReleaseListener. */
public final class G_2 implements Runnable {
    public final int kind;
    public final Object target;

    public G_2(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 9) {
            ((ReleaseListener) target).onReleased();
        }
    }
}
