/*
 * Stand-in for a webview_flutter_android pigeon internal, under the app name DispatchRunnable3
 * uses: the reply handler of a pigeon message.
 */
package app.reply;

import app.handlers.CallbackAction;

/** Takes the Dart side's reply and passes it to its callback action. */
public class ReplyHandler {
    public final int kind;
    public final CallbackAction action;

    public ReplyHandler(final int kind, final CallbackAction action) {
        this.kind = kind;
        this.action = action;
    }
}
