/*
 * Writes one line to the Android log.
 */
package util;

import android.util.Log;

/**
 * Log helper used by MessageUtils.logInt / logConcat.
 */
public final class Log2 {
    private Log2() {
    }

    public static void write(final String tag, final String message) {
        Log.i(tag, message);
    }
}
