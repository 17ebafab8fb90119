/*
 * Stand-in for a CameraX ImageInputConfig option keys.
 */
package app.capture;

/** Image-format option keys. */
public final class OutputImageFormat {
    public static final ConfigKey DYNAMIC_RANGE = new ConfigKey("DYNAMIC_RANGE");

    private OutputImageFormat() {
    }
}
