/*
 * Stand-in for a CameraX SurfaceOutput close event.
 */
package app.camera.analysis;

import app.effects.OutputSurface;

/** Says that an output surface should be closed. */
public class OutputCloseEvent {
    public final OutputSurface output;

    public OutputCloseEvent(final OutputSurface output) {
        this.output = output;
    }
}
