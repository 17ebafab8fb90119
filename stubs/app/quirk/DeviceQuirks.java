/*
 * Stand-in for a CameraX device-quirk registry (camera-video internals under an app name). No
 * quirk is known here, so every lookup finds none.
 */
package app.quirk;

import java.util.ArrayList;
import java.util.List;

/** The quirks that apply to this device, looked up by class. */
public final class DeviceQuirks {
    /** The device's quirk set. */
    public static final DeviceQuirks quirks = new DeviceQuirks();
    /** Quirk objects that apply; empty on this host. */
    public final List<Object> all = new ArrayList<>();

    /** Returns the first quirk of the given class, or null when none applies. */
    public Object get(final Class<?> type) {
        for (final Object quirk : all) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
