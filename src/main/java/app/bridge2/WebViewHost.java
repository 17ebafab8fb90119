/*
 * Keeps the WebViews whose image long presses are reported to Dart, and the channel the reports go
 * out on. Tracking a WebView installs a WebImageLongPressListener on it; the listener only reports
 * while this host still holds that same view under its id.
 */
package app.bridge2;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Views are held weakly, so a WebView Dart has dropped can be collected.
 */
public final class WebViewHost {
    /** Tracked views by Dart WebView id, in the order they were first tracked. */
    public final Map<Long, WeakReference<WebView>> webViews = new LinkedHashMap<>();
    /** The MethodChannel imageLongPress events are invoked on; null sends nothing. */
    public Object channel;
    /** The event sink that byte frames are sent to (DispatchRunnable3 kind 22); null drops them. */
    public Object eventSink;

    public WebViewHost(final Object channel) {
        this.channel = channel;
    }

    /** Starts reporting image long presses of the view under the id; a later view for the id replaces it. */
    public void track(final Long webViewId, final WebView webView) {
        this.webViews.put(webViewId, new WeakReference<>(webView));
        webView.setOnLongClickListener(new WebImageLongPressListener(this, webViewId, webView));
    }
}
