/*
 * Stand-in for the webview_flutter_android plugin's public API for app code: finding the WebView
 * behind a Dart WebView id.
 */
package io.flutter.plugins.webviewflutter;

import android.webkit.WebView;

import io.flutter.embedding.engine.FlutterEngine;

/** Lets the app reach the plugin's WebViews. */
public final class WebViewFlutterAndroidExternalApi {
    private WebViewFlutterAndroidExternalApi() {
    }

    /** The WebView the engine's webview plugin holds under the identifier, or null. */
    public static WebView getWebView(final FlutterEngine engine, final long identifier) {
        final WebViewFlutterPlugin plugin = (WebViewFlutterPlugin) engine.getPlugins().get(WebViewFlutterPlugin.class);
        if (plugin == null) return null;
        final Object instance = plugin.getInstanceManager().getInstance(identifier);
        return instance instanceof WebView ? (WebView) instance : null;
    }
}
