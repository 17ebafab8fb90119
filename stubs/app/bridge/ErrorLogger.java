/*
 * Stand-in for the camera plugin's error logger: writes a failed callback's error to the Android log
 * under the callback's label.
 */
package app.bridge;

import android.util.Log;

/** Logs failures of the plugin's callbacks. */
public final class ErrorLogger {
    public static void log(final String label, final Throwable error) {
        Log.e("ErrorLogger", label + " failed", error);
    }
}
