/*
 * Stand-in for the webview plugin's WebViewClient Flutter API (events from native to Dart): only
 * the registrar whose messenger, instance manager and codec the event sends use.
 */
package webview;

import app.gatt.codec.PigeonRegistrar;

/** Reached through WebViewClientProxy.api. */
public class FlutterApi {
    public final PigeonRegistrar registrar;

    public FlutterApi(final PigeonRegistrar registrar) {
        this.registrar = registrar;
    }
}
