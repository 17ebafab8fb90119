/*
 * Stand-in for the webview plugin's DownloadListener proxy: the listener a WebView reports
 * downloads to, which relays them to Dart through its Flutter API (ClipboardTask kind 1).
 */
package app.webkit;

import android.os.Handler;
import android.os.Looper;
import android.webkit.DownloadListener;

import app.bridge2.ClipboardTask;

/** The listener registered in the instance manager; api sends its events. */
public class DownloadHost implements DownloadListener {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final DownloadListenerFlutterApi api;

    public DownloadHost(final DownloadListenerFlutterApi api) {
        this.api = api;
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        MAIN.post(new ClipboardTask(this, url, userAgent, contentDisposition, mimetype, contentLength));
    }
}
