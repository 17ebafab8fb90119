/*
 * Stand-in for a webview_flutter_android pigeon internal, under the app name DispatchRunnable3
 * uses: the reply callback of a Dart-bound call.
 */
package app.handlers;

/** What to do with the reply of a call to the Dart side (kind 9). */
public class CallbackAction {
    public final int kind;

    public CallbackAction(final int kind) {
        this.kind = kind;
    }
}
