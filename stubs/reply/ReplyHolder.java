/*
 * Stand-in for a library internal that camera/analysis/MainThreadTask kind 8 answers with an
 * error: a holder of one pending Flutter result.
 */
package reply;

import io.flutter.plugin.common.MethodChannel;

/** Keeps the Result of a call until it is answered. */
public class ReplyHolder {
    public final MethodChannel.Result callback;

    public ReplyHolder(final MethodChannel.Result callback) {
        this.callback = callback;
    }
}
