/*
 * Stand-in for the webview plugin's DownloadListener Flutter API (events from native to Dart):
 * only the registrar whose messenger, instance manager and codec the event send uses.
 */
package app.webkit;

import app.gatt.codec.PigeonRegistrar;

/** Reached through DownloadHost.api. */
public class DownloadListenerFlutterApi {
    public final PigeonRegistrar registrar;

    public DownloadListenerFlutterApi(final PigeonRegistrar registrar) {
        this.registrar = registrar;
    }
}
