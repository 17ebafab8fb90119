/*
 * Stands in for the connectivity plugin's delayed refresh Runnable (obfuscated
 * androidx.lifecycle.G_2, kind 15) that NetworkCallbackAdapter kind 2 posts after a loss.
 */
package androidx.lifecycle;

/** Refresh task; the stand-in's run does nothing. */
public final class G_2 implements Runnable {
    public G_2(final int kind, final Object receiver) {
    }

    @Override
    public void run() {
    }
}
