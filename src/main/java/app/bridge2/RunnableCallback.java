/*
 * Runnable that hands its stored payload to a method-channel result. Mode 0 calls the target
 * without a check, and any other mode skips the call when the target is null.
 */
package app.bridge2;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;

public final class RunnableCallback implements Runnable {
    public final int mode;
    public final MethodChannel.Result target;
    public final Serializable payload;

    public RunnableCallback(MethodChannel.Result resultCallback, Serializable serializable, int mode) {
        this.mode = mode;
        this.target = resultCallback;
        this.payload = serializable;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0 needs a non-null target, or the call throws NullPointerException.
            case 0:
                this.target.success(this.payload);
                return;
            default:
                MethodChannel.Result resultCallback = this.target;
                if (resultCallback != null) {
                    resultCallback.success(this.payload);
                    return;
                }
                return;
        }
    }
}
