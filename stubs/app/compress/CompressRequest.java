/*
 * Stand-in for a flutter_image_compress plugin internal, under the app name DispatchRunnable3 uses: one compress call with its reply.
 */
package app.compress;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** A compress call from Dart and the Result it is answered through. */
public class CompressRequest {
    public final MethodCall call;
    public final MethodChannel.Result result;

    public CompressRequest(final MethodCall call, final MethodChannel.Result result) {
        this.call = call;
        this.result = result;
    }

    /** Answers with the compressed bytes. */
    public void reply(final byte[] bytes) {
        result.success(bytes);
    }
}
