/*
 * Stand-in for the webview plugin's DownloadListener Flutter API (events from native to Dart):
 * only the registrar whose messenger, instance manager and codec the event send uses.
 */
package app.webkit;

import app.gatt.codec.PermissionRequestCallback;

/** Reached through DownloadHost.args. */
public class DownloadArgs {
    public final PermissionRequestCallback api;

    public DownloadArgs(final PermissionRequestCallback api) {
        this.api = api;
    }
}
