/*
 * Stand-in for a CameraX MutableOptionsBundle.
 */
package app.capture;

import java.util.LinkedHashMap;
import java.util.Map;

/** The options of a configuration being built. */
public class ConfigBuilder {
    public final Map<ConfigKey, Object> options = new LinkedHashMap<>();

    public void set(final ConfigKey key, final Object value) {
        options.put(key, value);
    }
}
