/*
 * Stand-in for a CameraX default executor setting.
 */
package defaults;

/** Default settings. */
public final class SettingDefaults {
    public static final Object PRIMARY = new Object();

    private SettingDefaults() {
    }
}
