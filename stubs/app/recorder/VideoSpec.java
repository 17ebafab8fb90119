/*
 * Stand-in for a CameraX VideoSpec.
 */
package app.recorder;

/** Requested video quality, frame rate and bitrate. */
public class VideoSpec {
}
