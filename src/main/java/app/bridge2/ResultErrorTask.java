/*
 * Runnable that reports an exception to a result object in one of two formats, chosen by the
 * constructor's argument order. Kind 0 sends a map with success false and the exception message
 * through the callback's success. Kind 1 maps the exception's class to a fixed error code and text
 * and passes them to its error.
 */
package app.bridge2;

import dev.steenbakker.mobile_scanner.AlreadyStarted;
import dev.steenbakker.mobile_scanner.CameraError;
import dev.steenbakker.mobile_scanner.NoCamera;
import io.flutter.plugin.common.MethodChannel;

public final class ResultErrorTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result callback;
    public final Exception error;

    /**
     * The (Exception, callback) order selects kind 1, the class-to-code mapping; the (callback,
     * Exception) constructor selects kind 0.
     */
    public ResultErrorTask(Exception exc, MethodChannel.Result resultCallback) {
        this.kind = 1;
        this.error = exc;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MethodChannel.Result resultCallback = this.callback;
        Exception exc = this.error;
        switch (this.kind) {
            case 0:
                String message = exc.getMessage();
                // A null message falls back to a fixed text, so the error entry in the map is
                // never null.
                if (message == null) {
                    message = "保存失败";
                }
                resultCallback.success(kotlin.collections.MapsKt.mapOf(new kotlin.Pair("success", Boolean.FALSE), new kotlin.Pair("error", message)));
                return;
            default:
                // The checks run in this order and the first matching class wins; any other
                // exception, null included, gets the generic code.
                if (exc instanceof AlreadyStarted) {
                    resultCallback.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    return;
                }
                if (exc instanceof CameraError) {
                    resultCallback.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    return;
                } else if (exc instanceof NoCamera) {
                    resultCallback.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    return;
                } else {
                    resultCallback.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    return;
                }
        }
    }

    public ResultErrorTask(MethodChannel.Result resultCallback, Exception exc) {
        this.kind = 0;
        this.callback = resultCallback;
        this.error = exc;
    }
}
