/*
 * Stand-in for a CameraX SurfaceRequest: what a video output is asked to provide a surface for.
 */
package app.camera.analysis;

import android.util.Range;
import android.util.Size;

/** A request for a surface at a resolution and frame-rate range. */
public abstract class SurfaceRequest {
    /** The camera side of the stream. */
    public CameraSpec spec;
    /** The requested surface size. */
    public Size resolution;
    /** The expected frame rates. */
    public Range frameRateRange;

    /** True once a surface has been provided or the request was cancelled. */
    public abstract boolean isServiced();
}
