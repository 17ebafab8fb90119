/*
 * Handles a WebView starting a download. It reads the cookie for the download URL, then hands
 * every value, tagged with this WebView's id and the view itself, to a DownloadStartTask that runs
 * on the UI thread.
 */
package app.bridge2;

import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import chat.vibeforge.hutian.MainActivity;

public final class WebViewDownloadListener implements DownloadListener {
    public final MainActivity activity;
    public final long webViewId;
    public final WebView webView;

    public WebViewDownloadListener(MainActivity activity, long webViewId, WebView webView) {
        this.activity = activity;
        this.webViewId = webViewId;
        this.webView = webView;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String cookies = "";
        // A failed lookup and a null cookie both leave "", so DownloadStartTask always gets a
        // non-null cookie string.
        try {
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                cookies = cookie;
            }
        } catch (Exception unused) {
        }
        MainActivity activity = this.activity;
        long webViewId = this.webViewId;
        activity.runOnUiThread(new DownloadStartTask(activity, webViewId, url, userAgent, contentDisposition, mimeType, cookies, this.webView, contentLength));
    }
}
