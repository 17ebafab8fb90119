/*
 * Stand-in for the webview plugin's WebViewClient proxy: the client a WebView reports page events
 * to, which relays them to Dart through its Flutter API.
 */
package webview;

import android.webkit.WebViewClient;

/** The client registered in the instance manager; api sends its events. */
public class WebViewClientProxy extends WebViewClient {
    public final FlutterApi api;

    public WebViewClientProxy(final FlutterApi api) {
        this.api = api;
    }
}
