/*
 * Stand-in for media3's obfuscated Log (Z0.a_2): s writes a warning.
 */
package Z0;

import android.util.Log;

/** Logging. */
public final class a_2 {
    private a_2() {
    }

    /** Logs a warning. */
    public static void s(final String tag, final String message) {
        Log.w(tag, message);
    }
}
