/*
 * Stand-in for a flutter_image_compress plugin internal, under the app name DispatchRunnable3
 * uses: its log switch.
 */
package app.compress.config;

/** Plugin-wide settings. */
public final class CompressConfig {
    /** Whether failures are printed. */
    public static boolean showLog;

    private CompressConfig() {
    }
}
