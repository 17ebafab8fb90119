/*
 * Stand-in for a CameraX SurfaceEdge of a stream's processing pipeline.
 */
package app.effects;

/** One edge of a stream's surface pipeline. */
public class ProcessorEdge {
}
