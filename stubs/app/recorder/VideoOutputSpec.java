/*
 * Stand-in for a CameraX VideoOutput media spec.
 */
package app.recorder;

/** The media spec of a video output. */
public class VideoOutputSpec {
    /** Its video part. */
    public VideoSpec videoSpec;
}
