/*
 * Stand-in for a CameraX SurfaceOutput.
 */
package app.effects;

import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** An output surface of a processor. */
public interface OutputSurface {
    /** The surface; the listener is told on the executor when it must be closed. */
    Surface getSurface(Executor executor, Consumer<Object> listener);
}
