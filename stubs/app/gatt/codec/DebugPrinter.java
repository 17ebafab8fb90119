/*
 * Stand-in for a flutter_image_compress plugin internal, under the app name DispatchRunnable3
 * uses: its debug print, shown only when CompressConfig.showLog is set.
 */
package app.gatt.codec;

import android.util.Log;
import app.compress.config.CompressConfig;

/** Logs plugin messages when logging is on. */
public final class DebugPrinter {
    private DebugPrinter() {
    }

    public static void print(final Object message) {
        if (CompressConfig.showLog) {
            Log.i("DebugPrinter", String.valueOf(message));
        }
    }
}
