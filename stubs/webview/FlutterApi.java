/*
 * Stand-in for the webview plugin's WebViewClient Flutter API (events from native to Dart): only
 * the registrar whose messenger, instance manager and codec the event sends use.
 */
package webview;

import app.gatt.codec.PermissionRequestCallback;

/** Reached through WebViewClientProxy.api. */
public class FlutterApi {
    public final PermissionRequestCallback registrar;

    public FlutterApi(final PermissionRequestCallback registrar) {
        this.registrar = registrar;
    }
}
