/*
 * Stand-in for a CameraX OptionsBundle.from.
 */
package app.capture;

import java.util.Collections;
import java.util.LinkedHashMap;

/** Freezes a builder's options. */
public final class ConfigBuilderFactory {
    private ConfigBuilderFactory() {
    }

    /** A read-only copy of the builder's options. */
    public static Object build(final ConfigBuilder builder) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(builder.options));
    }
}
