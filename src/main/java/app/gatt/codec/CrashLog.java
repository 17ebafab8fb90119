/*
 * The app's crash log, a text file in its private files directory: uncaught exceptions (written by
 * CrashHandler before the process dies) and the process exits the system recorded since the last
 * start (formatted by ProcessExitInfoFormatter), one block each, newest last.
 */
package app.gatt.codec;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.bridge2.ProcessExitInfoFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Appends crash and exit reports to files/crash.log. */
public final class CrashLog {
    public static final String FILE_NAME = "crash.log";

    private CrashLog() {
    }

    /** Writes one uncaught exception: a header with the time and label, the thread, the stack trace. */
    public static void write(final Context context, final String label, final Thread thread, final Throwable error) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        final StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        append(context, "----- " + format.format(new Date()) + " " + label + " -----\nthread=" + thread.getName() + "\n" + trace);
    }

    /** Writes the process exits (API 30+) newer than the last one written before. */
    public static void writeExitReasons(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        final SharedPreferences prefs = context.getSharedPreferences("crash_log", Context.MODE_PRIVATE);
        final long last = prefs.getLong("lastExitTimestamp", 0L);
        long newest = last;
        final List<ApplicationExitInfo> exits = context.getSystemService(ActivityManager.class)
                .getHistoricalProcessExitReasons(context.getPackageName(), 0, 0);
        // The system lists the newest exit first; the log is written oldest first.
        for (int i = exits.size() - 1; i >= 0; i--) {
            final ApplicationExitInfo info = exits.get(i);
            if (info.getTimestamp() <= last) continue;
            append(context, (String) new ProcessExitInfoFormatter().invoke(info));
            newest = Math.max(newest, info.getTimestamp());
        }
        prefs.edit().putLong("lastExitTimestamp", newest).apply();
    }

    private static void append(final Context context, final String block) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true)) {
            out.write(block.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("CrashLog", "写入崩溃日志失败", e);
        }
    }
}
