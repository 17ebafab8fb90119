/*
 * Stand-in for the webview plugin's DownloadListener Flutter API (events from native to Dart):
 * only the registrar whose messenger, instance manager and codec the event send uses.
 */
package app.webkit;

import app.gatt.codec.PigeonRegistrar;

/** Reached through DownloadHost.args. */
public class DownloadArgs {
    public final PigeonRegistrar registrar;

    public DownloadArgs(final PigeonRegistrar registrar) {
        this.registrar = registrar;
    }
}
