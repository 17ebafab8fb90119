/*
 * Formats one ApplicationExitInfo as a plain-text log block. The block opens with a header line
 * holding the exit timestamp in UTC, then reason, status, importance, pid, process and description
 * lines. It ends with the exit trace and a trailing newline. On API 30 and above, reasons get
 * readable names and the trace is read and truncated, with any read failure recorded in its place.
 * The argument to invoke must be an ApplicationExitInfo, or the cast fails.
 */
package app.bridge2;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.app.ApplicationExitInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ProcessExitInfoFormatter implements Function1 {
    @Override
    public final Object invoke(Object exitInfo) {
        String reasonName;
        ApplicationExitInfo info = (ApplicationExitInfo) exitInfo;
        Intrinsics.checkNotNull(info);
        long timestamp = info.getTimestamp();
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. The literal 'Z' suffix is correct only because the zone is set to UTC
        // on the next line.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatted = simpleDateFormat.format(new Date(timestamp));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        StringBuilder builder = new StringBuilder();
        StringBuilder header = new StringBuilder("----- ");
        header.append(formatted);
        header.append(" process-exit -----");
        StringBuilder withHeader = builder.append(header.toString()).append('\n');
        int reason = info.getReason();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            reasonName = String.valueOf(reason);
        } else {
            // Codes 0 to 13 get names. Any other code, such as 14, is written as its number.
            switch (reason) {
                case ApplicationExitInfo.REASON_UNKNOWN:
                    reasonName = "unknown";
                    break;
                case ApplicationExitInfo.REASON_EXIT_SELF:
                    reasonName = "exit_self";
                    break;
                case ApplicationExitInfo.REASON_SIGNALED:
                    reasonName = "signaled";
                    break;
                case ApplicationExitInfo.REASON_LOW_MEMORY:
                    reasonName = "low_memory";
                    break;
                case ApplicationExitInfo.REASON_CRASH:
                    reasonName = "crash";
                    break;
                case ApplicationExitInfo.REASON_CRASH_NATIVE:
                    reasonName = "crash_native";
                    break;
                case ApplicationExitInfo.REASON_ANR:
                    reasonName = "anr";
                    break;
                case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                    reasonName = "initialization_failure";
                    break;
                case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                    reasonName = "permission_change";
                    break;
                case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                    reasonName = "excessive_resource_usage";
                    break;
                case ApplicationExitInfo.REASON_USER_REQUESTED:
                    reasonName = "user_requested";
                    break;
                case ApplicationExitInfo.REASON_USER_STOPPED:
                    reasonName = "user_stopped";
                    break;
                case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                    reasonName = "dependency_died";
                    break;
                case ApplicationExitInfo.REASON_OTHER:
                    reasonName = "other";
                    break;
                default:
                    reasonName = String.valueOf(reason);
                    break;
            }
        }
        // Each field is written on its own key=value line. Status, importance and pid are written
        // as raw numbers.
        StringBuilder withStatus = withHeader.append("reason=" + reasonName).append('\n').append("status=" + info.getStatus()).append('\n').append("importance=" + info.getImportance()).append('\n').append("pid=" + info.getPid()).append('\n');
        String trace = "";
        String processName = info.getProcessName();
        // A null process name or description becomes an empty value, so the line is still written.
        if (processName == null) {
            processName = "";
        }
        StringBuilder withProcess = withStatus.append("process=".concat(processName)).append('\n');
        String description = info.getDescription();
        if (description == null) {
            description = "";
        }
        StringBuilder withDescription = withProcess.append("description=".concat(description)).append('\n');
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                String message;
                InputStream traceInputStream = info.getTraceInputStream();
                if (traceInputStream == null) {
                    message = null;
                } else {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(traceInputStream, Charsets.UTF_8), 8192);
                    try {
                        StringWriter stringWriter = new StringWriter();
                        char[] buffer = new char[8192];
                        // The trace stream is drained into a StringWriter in chunks of 8192
                        // characters until read returns -1.
                        for (int read = bufferedReader.read(buffer); read >= 0; read = bufferedReader.read(buffer)) {
                            stringWriter.write(buffer, 0, read);
                        }
                        String string = stringWriter.toString();
                        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                        // Trace is capped at 512 KiB
                        message = StringsKt.take(string, 524288);
                    } catch (Throwable th) {
                        // On a read error, the reader is closed with the error attached and the
                        // error is rethrown to the outer catch. On success, the reader is closed
                        // normally below.
                        CloseableKt.closeFinally(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                }
                // A null stream leaves trace empty, so the block ends with an empty trace line.
                if (message != null) {
                    trace = message;
                }
            } catch (Throwable th) {
                // trace is assigned only after reading and closing succeed, so here it is still
                // empty. Example: a failure with message "closed" gives
                // "trace_read_failed=closed", and a failure with no message gives
                // "trace_read_failed=".
                String failure = th.getMessage();
                if (failure != null) {
                    trace = failure;
                }
                trace = "trace_read_failed=".concat(trace);
            }
        }
        // The trace forms the last line, so every block ends with a newline.
        return withDescription.append(StringsKt.trimEnd(trace).toString()).append('\n').toString();
    }
}
