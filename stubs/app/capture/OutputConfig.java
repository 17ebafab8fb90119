/*
 * Stand-in for a CameraX ImageOutputConfig/UseCaseConfig option keys.
 */
package app.capture;

/** Output option keys. */
public final class OutputConfig {
    public static final ConfigKey RESOLUTION = new ConfigKey("RESOLUTION");
    public static final ConfigKey ROTATION = new ConfigKey("ROTATION");
    public static final ConfigKey CONFIGURATOR = new ConfigKey("CONFIGURATOR");

    private OutputConfig() {
    }
}
