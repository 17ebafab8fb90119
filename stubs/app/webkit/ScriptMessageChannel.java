/*
 * Stand-in for the webview plugin's JavaScriptChannel: the object a page calls postMessage on,
 * which relays the message to Dart through its Flutter API (DispatchRunnable3 kind 10).
 */
package app.webkit;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.bridge2.DispatchRunnable3;
import webview.FlutterApi;

/** The channel registered in the instance manager; api sends its messages. */
public class ScriptMessageChannel {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final FlutterApi api;

    public ScriptMessageChannel(final FlutterApi api) {
        this.api = api;
    }

    @JavascriptInterface
    public void postMessage(final String message) {
        MAIN.post(new DispatchRunnable3(10, this, message));
    }
}
