/*
 * Stand-in for a CameraX use-case config builder.
 */
package app.camera.analysis;

import app.capture.ConfigBuilder;

/** Holds a fresh options builder (kind 0: image analysis). */
public class ConfigBuilderHolder {
    public final int kind;
    public final ConfigBuilder builder = new ConfigBuilder();

    public ConfigBuilderHolder(final int kind) {
        this.kind = kind;
    }
}
