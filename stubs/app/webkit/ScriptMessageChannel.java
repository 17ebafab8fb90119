/*
 * Stand-in for a webview_flutter_android pigeon internal, under the app name DispatchRunnable3
 * uses: the native JavaScriptChannel.
 */
package app.webkit;

/** A JavaScript channel whose messages go to the Dart side through its API. */
public class ScriptMessageChannel {
    public Api api;

    /** The pigeon API of the channel. */
    public static class Api {
        public Registrar registrar;
    }

    /** The plugin's registrar: instance manager, codec and messenger. */
    public static class Registrar {
        public Object instanceManager;
        public Object codec;
        public Object binaryMessenger;
    }
}
