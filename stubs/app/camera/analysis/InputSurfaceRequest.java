/*
 * Stand-in for a CameraX SurfaceRequest as an effect processor's input.
 */
package app.camera.analysis;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A request for an input surface. */
public abstract class InputSurfaceRequest {
    public Size resolution;
    /** Whether this is the primary input of a dual processor. */
    public boolean isPrimary;

    public abstract void addCancellationListener(Executor executor, Runnable listener);

    /** Hands over the surface; the listener is told on the executor once it is no longer used. */
    public abstract void provideSurface(Surface surface, Executor executor, Consumer<Object> listener);
}
