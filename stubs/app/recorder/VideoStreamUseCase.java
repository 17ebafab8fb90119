/*
 * Stand-in for a CameraX VideoCapture use case: its current surface edge.
 */
package app.recorder;

import app.effects.ProcessorEdge;

/** A video use case that rebuilds its pipeline when its edge asks. */
public abstract class VideoStreamUseCase {
    /** The current surface edge. */
    public ProcessorEdge surfaceEdge;

    /** Rebuilds the stream's pipeline. */
    public abstract void resetPipeline();
}
