/*
 * Stand-in for a CameraX ImageAnalysisConfig option keys.
 */
package app.capture;

/** Image-analysis option keys. */
public final class ImageAnalysisTargetResolution {
    public static final ConfigKey QUEUE_DEPTH = new ConfigKey("QUEUE_DEPTH");

    private ImageAnalysisTargetResolution() {
    }
}
