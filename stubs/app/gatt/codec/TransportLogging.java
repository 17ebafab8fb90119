/*
 * Stand-in for the Google data-transport logging helper (library internal; used by
 * AdapterHolder.send).
 */
package app.gatt.codec;

import android.util.Log;

/** Debug logging with a format string and one argument. */
public final class TransportLogging {
    private TransportLogging() {
    }

    public static void debug(final String tag, final String format, final Object arg) {
        Log.d("TransportRuntime." + tag, String.format(format, arg));
    }
}
