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

    public WebViewDownloadListener(MainActivity mainActivity, long j, WebView webView) {
        this.activity = mainActivity;
        this.webViewId = j;
        this.webView = webView;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        int i = MainActivity.DEFAULT_FLAG;
        String str5 = "";
        // A failed lookup and a null cookie both leave "", so DownloadStartTask always gets a
        // non-null cookie string.
        try {
            String cookie = CookieManager.getInstance().getCookie(str);
            if (cookie != null) {
                str5 = cookie;
            }
        } catch (Exception unused) {
        }
        MainActivity mainActivity = this.activity;
        long j2 = this.webViewId;
        mainActivity.runOnUiThread(new DownloadStartTask(mainActivity, j2, str, str2, str3, str4, str5, this.webView, j));
    }
}
