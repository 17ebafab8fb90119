/*
 * Long-press handler for a WebView that reports pressed images to the host. It acts only while the
 * host's webViews map still holds this exact WebView under its id. For an image hit with a URL, it
 * sends an imageLongPress event carrying the id, the image URL, cookies, the user agent and the
 * page URL. Returning true consumes the long press, and returning false leaves it to default
 * handling.
 */
package app.bridge2;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.lang.ref.Reference;
import java.util.Map;

public final class WebImageLongPressListener implements View.OnLongClickListener {
    public final WebView webView;
    public final Long webViewId;
    public final WebViewHost webViewHost;

    public WebImageLongPressListener(WebViewHost host, Long webViewId, WebView webView) {
        this.webViewHost = host;
        this.webViewId = webViewId;
        this.webView = webView;
    }

    private static boolean handleLongClick(WebViewHost host, Long webViewId, WebView webView, View view) {
        // The host keeps weak references. If the WebView was collected or replaced under this id,
        // the lookup no longer matches and the press is not handled here.
        Reference reference = host.webViews.get(webViewId);
        if ((reference != null ? (WebView) reference.get() : null) != webView) {
            return false;
        }
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // 5: image, 8: image inside a link
        if (hitTestResult == null || (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        String extra = hitTestResult.getExtra();
        if (extra == null) {
            return false;
        }
        String cookies = "";
        if (StringsKt.startsWith(extra, "https://", false) || StringsKt.startsWith(extra, "http://", false)) {
            String cookie = CookieManager.getInstance().getCookie(extra);
            if (cookie == null) {
                cookie = "";
            }
            cookies = cookie;
        }
        MethodChannel eventChannel = (MethodChannel) host.channel;
        // Without a channel the press is still consumed; it is just not reported.
        if (eventChannel != null) {
            Pair[] pairs = new Pair[5];
            pairs[0] = new Pair("webViewId", webViewId);
            pairs[1] = new Pair("url", extra);
            pairs[2] = new Pair("cookies", cookies);
            String userAgentString = webView.getSettings().getUserAgentString();
            // A null user agent or page URL is sent as an empty string, so every event field holds
            // a string.
            if (userAgentString == null) {
                userAgentString = "";
            }
            pairs[3] = new Pair("userAgent", userAgentString);
            String url = webView.getUrl();
            if (url == null) {
                url = "";
            }
            pairs[4] = new Pair("pageUrl", url);
            Map event = MapsKt.mapOf(pairs);
            eventChannel.invokeMethod("imageLongPress", event, null);
        }
        return true;
    }

    @Override
    public final boolean onLongClick(View view) {
        return handleLongClick(this.webViewHost, this.webViewId, this.webView, view);
    }
}
