/*
 * Stand-in for a CameraX ImageAnalysisConfig.
 */
package app.capture;

/** The frozen options of an image-analysis use case. */
public class ImageAnalysisConfig {
    public final Object options;

    public ImageAnalysisConfig(final Object options) {
        this.options = options;
    }
}
