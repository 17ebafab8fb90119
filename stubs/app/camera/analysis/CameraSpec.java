/*
 * Stand-in for a CameraX camera description (stream spec) passed through encoder configuration.
 */
package app.camera.analysis;

/** Describes the camera side of a stream; carries no members the code reads. */
public class CameraSpec {
}
