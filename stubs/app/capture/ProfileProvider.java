/*
 * Stand-in for a CameraX encoder-profiles provider.
 */
package app.capture;

/** Gives the camera's encoder profiles. */
public interface ProfileProvider {
}
