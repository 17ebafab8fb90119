/*
 * Uncaught-exception handler that first writes the crash through CrashLog.write with the label
 * "uncaught". It then passes the same thread and throwable to the handler supplied at
 * construction, if one was given.
 */
package app.bridge2;

import app.gatt.codec.CrashLog;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNull(thread);
        Intrinsics.checkNotNull(throwable);
        // The crash is written before delegating, because the delegated handler may end the
        // process.
        CrashLog.write(context, "uncaught", thread, throwable);
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // With no delegate, the handler simply returns after writing the log.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
