/*
 * Stand-in for the webview plugin's DownloadListener proxy: the listener a WebView reports
 * downloads to, which relays them to Dart through its Flutter API.
 */
package app.webkit;

/** The listener registered in the instance manager; args sends its events. */
public class DownloadHost {
    public final DownloadArgs args;

    public DownloadHost(final DownloadArgs args) {
        this.args = args;
    }
}
