/*
 * Stand-in for a CameraX Config.Option.
 */
package app.capture;

/** A key of a use-case configuration. */
public final class ConfigKey {
    public final String id;

    public ConfigKey(final String id) {
        this.id = id;
    }
}
