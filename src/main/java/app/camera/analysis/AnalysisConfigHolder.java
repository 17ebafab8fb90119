/*
 * Builds one image-analysis configuration, once, when the class loads. The settings are a 640x480
 * resolution, queue depth 1, rotation 0, a configurator with KEEP_ONLY_LATEST backpressure and a
 * PRIMARY executor setting, and SDR dynamic range. They are written into the builder of a fresh
 * ConfigBuilderHolder, then built into the shared CONFIG.
 */
package app.camera.analysis;

import app.capture.ImageAnalysisConfig;
import app.capture.ImageAnalysisTargetResolution;
import app.capture.ConfigBuilder;
import app.capture.ConfigBuilderFactory;
import app.capture.OutputConfig;
import app.capture.OutputImageFormat;

import defaults.SettingDefaults;

import options.ImageAnalysisConfigurator;
import options.ImageAnalysisExecutorSetting;
import options.ImageBackpressureStrategy;

import android.util.Size;

public final class AnalysisConfigHolder {
    public static final ImageAnalysisConfig CONFIG;

    static {
        Size resolution = new Size(640, 480);
        ImageDynamicRange dynamicRange = ImageDynamicRange.SDR;
        ImageBackpressureStrategy backpressure = ImageBackpressureStrategy.KEEP_ONLY_LATEST;
        ImageAnalysisExecutorSetting executorSetting = new ImageAnalysisExecutorSetting(SettingDefaults.PRIMARY, 1);
        ImageAnalysisConfigurator configurator = new ImageAnalysisConfigurator(backpressure, executorSetting, null);
        ConfigBuilderHolder holder = new ConfigBuilderHolder(0);

        ConfigBuilder builder = holder.builder;

        builder.set(OutputConfig.RESOLUTION, resolution);
        builder.set(ImageAnalysisTargetResolution.QUEUE_DEPTH, 1);
        builder.set(OutputConfig.ROTATION, 0);
        builder.set(OutputConfig.CONFIGURATOR, configurator);
        // dynamicRange is always SDR here, so this never throws; it rejects any other range if the
        // local value is changed.
        if (!dynamicRange.equals(ImageDynamicRange.SDR)) {
            throw new UnsupportedOperationException("ImageAnalysis currently only supports SDR");
        }
        builder.set(OutputImageFormat.DYNAMIC_RANGE, dynamicRange);

        // CONFIG is assigned only here, so any exception in this block surfaces as
        // ExceptionInInitializerError on first use of the class.
        CONFIG = new ImageAnalysisConfig(ConfigBuilderFactory.build(builder));
    }
}
