/*
 * Replies a text-to-speech request that ended before the engine could report it: run on the UI
 * thread, it sends the status string for its code to the Dart caller.
 */
package app.callbacks;

import io.flutter.plugin.common.MethodChannel;

/** One early TTS reply: 3 no engine, 4 interrupted, 5 speak failed, 6 an exception. */
public final class TtsStatusReply implements Runnable {
    public final MethodChannel.Result result;
    public final int code;

    public TtsStatusReply(final MethodChannel.Result result, final int code) {
        this.result = result;
        this.code = code;
    }

    @Override
    public void run() {
        switch (this.code) {
            case 3:
                this.result.success("unavailable");
                return;
            case 4:
                this.result.success("interrupted");
                return;
            case 5:
                this.result.success("failed");
                return;
            default:
                this.result.success("error");
        }
    }
}
