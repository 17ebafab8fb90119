/*
 * Stand-in for a CameraX pending surface-update operation.
 */
package app.recorder;

/** One surface update that can be cancelled. */
public class SurfaceOperation {
}
