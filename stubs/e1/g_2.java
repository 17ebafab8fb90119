/*
 * Stand-in for a media3 obfuscated helper (e1.g_2.y): whether a log session id is still unset.
 */
package e1;

import android.media.metrics.LogSessionId;

/** Log session id helpers. */
public final class g_2 {
    private g_2() {
    }

    /** True when id is LOG_SESSION_ID_NONE. */
    public static boolean y(final LogSessionId id) {
        return LogSessionId.LOG_SESSION_ID_NONE.equals(id);
    }
}
