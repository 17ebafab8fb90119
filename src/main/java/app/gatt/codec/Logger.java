/*
 * Static wrapper over android.util.Log. Each call first shortens the tag for old API levels, then
 * logs only if isLoggable allows that level. Levels 3 to 6 are the platform's DEBUG, INFO, WARN
 * and ERROR constants.
 */
package app.gatt.codec;

import android.os.Build;

public abstract class Logger {
    /**
     * Global threshold shared by every call. Any level at or above it logs without asking the
     * platform.
     */
    public static int minLevel = android.util.Log.DEBUG;

    public static void debug(String tag, String message) {
        String truncatedTag = truncateTag(tag);
        if (isLoggable(android.util.Log.DEBUG, truncatedTag)) {
            android.util.Log.d(truncatedTag, message);
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        String truncatedTag = truncateTag(tag);
        if (isLoggable(android.util.Log.DEBUG, truncatedTag)) {
            android.util.Log.d(truncatedTag, message, throwable);
        }
    }

    public static void error(String tag, String message) {
        String truncatedTag = truncateTag(tag);
        if (isLoggable(android.util.Log.ERROR, truncatedTag)) {
            android.util.Log.e(truncatedTag, message);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        String truncatedTag = truncateTag(tag);
        if (isLoggable(android.util.Log.ERROR, truncatedTag)) {
            android.util.Log.e(truncatedTag, message, throwable);
        }
    }

    public static void info(String tag, String message) {
        String truncatedTag = truncateTag(tag);
        if (isLoggable(android.util.Log.INFO, truncatedTag)) {
            android.util.Log.i(truncatedTag, message);
        }
    }

    public static boolean isDebugEnabled(String tag) {
        return isLoggable(android.util.Log.DEBUG, truncateTag(tag));
    }

    public static boolean isLoggable(int level, String tag) {
        // With the default of 3, every method here passes the first test. The platform check
        // decides only when minLevel is raised. For example, with minLevel 5 an info call (4) logs
        // only if Log.isLoggable(tag, 4) is true.
        return minLevel <= level || android.util.Log.isLoggable(tag, level);
    }

    // Tags longer than 23 characters are rejected on API 25 and below.
    public static String truncateTag(String tag) {
        // For example, a 30-character tag on API 25 keeps its first 23 characters. On API 26 and
        // above the tag passes through unchanged, and its length is never read.
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && 23 < tag.length()) ? tag.substring(0, 23) : tag;
    }

    public static void warn(String tag, String message) {
        String truncatedTag = truncateTag(tag);
        if (isLoggable(android.util.Log.WARN, truncatedTag)) {
            android.util.Log.w(truncatedTag, message);
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        String truncatedTag = truncateTag(tag);
        if (isLoggable(android.util.Log.WARN, truncatedTag)) {
            android.util.Log.w(truncatedTag, message, throwable);
        }
    }
}
