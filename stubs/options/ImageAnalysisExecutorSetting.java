/*
 * Stand-in for a CameraX image-analysis executor setting.
 */
package options;

/** Which executor image analysis runs on, and how many. */
public class ImageAnalysisExecutorSetting {
    public final Object executor;
    public final int count;

    public ImageAnalysisExecutorSetting(final Object executor, final int count) {
        this.executor = executor;
        this.count = count;
    }
}
