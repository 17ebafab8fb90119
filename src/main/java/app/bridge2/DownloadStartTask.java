/*
 * Forwards a WebView download-start notification to the activity's event sink as an
 * "onDownloadStart" event. The captured download details, the WebView's current page URL as
 * referer and the content length are packed into one map keyed by name and sent with a null third
 * argument. Nothing is sent when the activity has no event sink at the moment the task runs.
 */
package app.bridge2;

import android.webkit.WebView;

import chat.vibeforge.hutian.MainActivity;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class DownloadStartTask implements Runnable {
    public final MainActivity activity;
    public final long webViewId;
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final String mimeType;
    public final String cookies;
    public final WebView webView;
    public final long contentLength;

    public DownloadStartTask(MainActivity activity, long webViewId, String url, String userAgent, String contentDisposition, String mimeType, String cookies, WebView webView, long contentLength) {
        this.activity = activity;
        this.webViewId = webViewId;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.cookies = cookies;
        this.webView = webView;
        this.contentLength = contentLength;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The sink is read once into a local, so the null check and the send use the same
        // instance.
        MethodChannel eventSink = this.activity.eventSink;
        if (eventSink != null) {
            // The URL is read when this task runs. A null URL is sent as an empty referer, so the
            // referer key is always present.
            String referer = this.webView.getUrl();
            if (referer == null) {
                referer = "";
            }
            // The id and the content length are boxed as Long so they fit in the same
            // object-valued map as the strings.
            eventSink.invokeMethod("onDownloadStart", MapsKt.mapOf(new Pair("webViewId", Long.valueOf(this.webViewId)), new Pair("url", this.url), new Pair("userAgent", this.userAgent), new Pair("contentDisposition", this.contentDisposition), new Pair("mimeType", this.mimeType), new Pair("cookies", this.cookies), new Pair("referer", referer), new Pair("contentLength", Long.valueOf(this.contentLength))), null);
        }
    }
}
