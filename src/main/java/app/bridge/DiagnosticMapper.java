/*
 * Groups small unrelated one-argument functions behind one Invocable, chosen by the kind fixed at
 * construction. Kinds 0 to 4 log a failed FailureResult under a fixed label and return null; the
 * others convert or test their input, such as formatting map entries, service UUIDs and bytes as
 * text, trimming strings, testing for null, returning constants, or narrowing a ContextElement to
 * a JobElement. The input is cast to whatever the chosen kind expects, so a mismatched argument
 * throws ClassCastException.
 */
package app.bridge;

import app.common.Signal;
import app.device.ConnectHandler;
import app.device.DiscoveryHandler;
import app.device.ReadHandler;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import android.bluetooth.BluetoothGattService;
import android.content.res.Resources;

import java.util.Map;
import java.util.Objects;

public final class DiagnosticMapper implements Function1 {
    public final int kind;

    public DiagnosticMapper(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object input) {
        Object result = null;
        switch (this.kind) {
            case 0:
                // Successful results are ignored; only failures are logged, and the branch returns
                // null either way.
                if (((FailureResult) input).isFailure) {
                    Throwable error = ((FailureResult) input).exception;
                    // A failure that carries no exception throws NullPointerException here instead
                    // of logging.
                    Objects.requireNonNull(error);
                    ErrorLogger.log("Analyzer.analyze", error);
                }
                return null;
            // Kinds 1 to 4 repeat kind 0 with a different label for ErrorLogger.log.
            case 1:
                if (((FailureResult) input).isFailure) {
                    Throwable error = ((FailureResult) input).exception;
                    Objects.requireNonNull(error);
                    ErrorLogger.log("DeviceOrientationManager.onDeviceOrientationChanged", error);
                }
                return null;
            case 2:
                if (((FailureResult) input).isFailure) {
                    Throwable error = ((FailureResult) input).exception;
                    Objects.requireNonNull(error);
                    ErrorLogger.log("Observer.onChanged", error);
                }
                return null;
            case 3:
                if (((FailureResult) input).isFailure) {
                    Throwable error = ((FailureResult) input).exception;
                    Objects.requireNonNull(error);
                    ErrorLogger.log("SystemServicesManager.onCameraError", error);
                }
                return null;
            case 4:
                if (((FailureResult) input).isFailure) {
                    Throwable error = ((FailureResult) input).exception;
                    Objects.requireNonNull(error);
                    ErrorLogger.log("VideoRecordEventListener.onEvent", error);
                }
                return null;
            case 5:
                Map.Entry entry = (Map.Entry) input;
                Intrinsics.checkNotNullParameter(entry, "it");
                // An entry with key "a" and value 1 becomes "a=1"; a null key or value appears as
                // the text null.
                return entry.getKey() + "=" + entry.getValue();
            case 6:
                // Uses the UUID's standard hyphenated text form.
                String uuid = ((BluetoothGattService) input).getUuid().toString();
                Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                return uuid;
            case 7:
                String str = (String) input;
                // Null input and text that is empty after trimming both give null;
                // otherwise the trimmed text is returned.
                if (str != null) {
                    String trimmed = StringsKt.trim((CharSequence) str).toString();
                    if (trimmed != null && trimmed.length() > 0) {
                        result = trimmed;
                    }
                }
                return result;
            case 8:
                // Always two lowercase hex digits, read as unsigned: 10 gives "0a" and -1 gives
                // "ff".
                return String.format("%02x", ((Byte) input).byteValue());
            case 9:
                // Kinds 9 to 12 ignore the input and return null; 10 to 12 first read a handler's
                // static state.
                return null;
            case 10:
                int connectState = ConnectHandler.state;
                return null;
            case 11:
                int discoveryState = DiscoveryHandler.state;
                return null;
            case 12:
                int readState = ReadHandler.state;
                return null;
            case 13:
                return Signal.DEFAULT;
            case 14:
                Intrinsics.checkNotNullParameter((Resources) input, "<unused var>");
                // Kinds 14 and 15 use the Resources only for the parameter check and answer a
                // fixed false or true.
                return Boolean.FALSE;
            case 15:
                Intrinsics.checkNotNullParameter((Resources) input, "<unused var>");
                return Boolean.TRUE;
            case 16:
                // True only when the input is null.
                return Boolean.valueOf(input == null);
            default:
                // Any element that is not a Job gives null, so this works as a type filter.
                CoroutineContext.Element element = (CoroutineContext.Element) input;
                if (element instanceof Job) {
                    result = element;
                }
                return result;
        }
    }

    /**
     * The logger is not stored; instances built this way behave exactly like those from the
     * one-argument constructor.
     */
    public DiagnosticMapper(ErrorLogger logger, int i) {
        this.kind = i;
    }
}
