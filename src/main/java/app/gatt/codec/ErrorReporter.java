/*
 * Records a failure the app has already handled, under a short key naming where it happened. It
 * is called from catch blocks, so it only logs and never throws.
 */
package app.gatt.codec;

import android.content.Context;
import android.util.Log;

/**
 * Diagnostic sink for handled errors of the private tunnel and its forwards.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /** Logs the error as a warning under its key; the context is the reporting component. */
    public static void report(final Context context, final String key, final Throwable error) {
        try {
            Log.w("HutiannetError", key, error);
        } catch (Throwable ignored) {
            // Reporting must never add a failure of its own inside the caller's catch block.
        }
    }
}
