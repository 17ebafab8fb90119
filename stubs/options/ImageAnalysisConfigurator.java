/*
 * Stand-in for a CameraX image-analysis use-case configurator.
 */
package options;

/** Backpressure strategy, executor setting and an optional extra for image analysis. */
public class ImageAnalysisConfigurator {
    public final ImageBackpressureStrategy backpressure;
    public final ImageAnalysisExecutorSetting executorSetting;
    public final Object extra;

    public ImageAnalysisConfigurator(final ImageBackpressureStrategy backpressure, final ImageAnalysisExecutorSetting executorSetting, final Object extra) {
        this.backpressure = backpressure;
        this.executorSetting = executorSetting;
        this.extra = extra;
    }
}
