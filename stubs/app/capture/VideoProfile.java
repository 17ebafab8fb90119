/*
 * Stand-in for a CameraX EncoderProfiles video profile.
 */
package app.capture;

/** One video profile of the camera's encoder profiles. */
public class VideoProfile {
}
