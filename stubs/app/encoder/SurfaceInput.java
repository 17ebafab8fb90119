/*
 * Stand-in for a CameraX encoder surface input.
 */
package app.encoder;

/** The input of an encoder that is fed through a Surface. */
public interface SurfaceInput {
}
