/*
 * Answers method calls about WebViews held in a registry, with kind choosing between two sets of
 * method names. Kind 0 serves captureWebView, which hands the work to a WebViewCaptureTask on the
 * UI thread, and setInputBlocked, which enables or disables the view. Every other kind serves
 * setDownloadListener, clearDownloadListener and getRequestContext, which share the activity's
 * downloadWebViewId: setting a listener records the WebView id there, and clearing removes it.
 * getRequestContext only gives data for the recorded id, so it yields something only after
 * setDownloadListener has succeeded for that same id. Any other method name goes to the result's
 * notImplemented().
 */
package app.bridge2;

import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import chat.vibeforge.hutian.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewFlutterAndroidExternalApi;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import webview.WebViewCaptureTask;

import java.util.Map;

/**
 * kind is taken from the constructor's last argument and stays fixed, so one instance always
 * serves the same set of names.
 */
public final class WebViewMethodHandler implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final MainActivity activity;
    /**
     * Every view this handler touches comes from the webview plugin's getWebView applied to this registry and the call's
     * webViewId.
     */
    public final FlutterEngine registry;

    public WebViewMethodHandler(MainActivity activity, FlutterEngine registry, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.registry = registry;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MainActivity mainActivity = this.activity;
        FlutterEngine registry = this.registry;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(call, "call");
                final String method = call.method;
                if (Intrinsics.areEqual(method, "captureWebView")) {
                    // webViewId may arrive as any Number, such as Integer or Long, so it is
                    // widened through longValue(); a missing argument leaves it null.
                    Number idArgument = (Number) call.argument("webViewId");
                    final Long webViewId = idArgument != null ? Long.valueOf(idArgument.longValue()) : null;
                    // Without an id there is nothing to capture, so result gets null at once.
                    if (webViewId == null) {
                        result.success(null);
                        return;
                    } else {
                        mainActivity.getClass();
                        // The capture goes through runOnUiThread because it works on the WebView;
                        // the result object is handed to WebViewCaptureTask, which answers later.
                        mainActivity.runOnUiThread(new WebViewCaptureTask(registry, webViewId.longValue(), result, mainActivity));
                        return;
                    }
                }
                // Any name other than captureWebView and setInputBlocked goes to notImplemented().
                if (!Intrinsics.areEqual(method, "setInputBlocked")) {
                    result.notImplemented();
                    return;
                }
                Number idArgument = (Number) call.argument("webViewId");
                final Long webViewId = idArgument != null ? Long.valueOf(idArgument.longValue()) : null;
                final Boolean blocked = (Boolean) call.argument("blocked");
                // Both arguments are required; if either is missing, result gets false and no view
                // is touched.
                if (webViewId == null || blocked == null) {
                    result.success(Boolean.FALSE);
                    return;
                }
                View view = mainActivity.findWebView(registry, webViewId.longValue());
                boolean handled;
                if (view == null) {
                    handled = false;
                } else {
                    // Blocking is done by disabling the view: blocked=true gives
                    // setEnabled(false), and blocked=false enables it again.
                    view.setEnabled(!blocked.booleanValue());
                    // handled is true only when a view came back for the id, so a stale id reports
                    // false.
                    handled = true;
                }
                result.success(Boolean.valueOf(handled));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;
                // A null method name cannot be hashed, so it goes to notImplemented() before the hash dispatch.
                if (method == null) {
                    result.notImplemented();
                    return;
                }
                // Names are matched by hashCode first and then confirmed with equals, so a
                // different name with the same hash still ends at notImplemented().
                int hashCode = method.hashCode();
                if (hashCode != -1196656362) {
                    if (hashCode != 446343625) {
                        if (hashCode != 1981408734 || !method.equals("setDownloadListener")) {
                            result.notImplemented();
                            return;
                        }
                        Number idArgument = (Number) call.argument("webViewId");
                        final Long webViewId = idArgument != null ? Long.valueOf(idArgument.longValue()) : null;
                        // With no id, result gets a map with success false and an error text.
                        if (webViewId == null) {
                            result.success(MapsKt.mapOf(new Pair("success", Boolean.FALSE), new Pair("error", "webViewId 为空")));
                            return;
                        }
                        final WebView view = mainActivity.findWebView(registry, webViewId.longValue());
                        Map reply;
                        if (view == null) {
                            reply = MapsKt.mapOf(new Pair("success", Boolean.FALSE), new Pair("error", "WebView 不存在"));
                        } else {
                            // Records which WebView owns the listener. clearDownloadListener and
                            // getRequestContext both compare against this value, and a later call
                            // for another id replaces it.
                            mainActivity.downloadWebViewId = webViewId;
                            // The listener keeps the activity, id and view so that each download
                            // it reports can be tied to this WebView.
                            view.setDownloadListener(new WebViewDownloadListener(mainActivity, webViewId.longValue(), view));
                            reply = MapsKt.mapOf(new Pair("success", Boolean.TRUE));
                        }
                        result.success(reply);
                        return;
                    }
                    if (!method.equals("clearDownloadListener")) {
                        result.notImplemented();
                        return;
                    }
                    Number idArgument = (Number) call.argument("webViewId");
                    Long requestedId = idArgument != null ? Long.valueOf(idArgument.longValue()) : null;
                    Long currentId = mainActivity.downloadWebViewId;
                    // Only the listener of the requested WebView (or any, when no id is given) is removed
                    if (currentId != null && (requestedId == null || requestedId.equals(currentId))) {
                        // The recorded view may already be gone from the registry; in that case
                        // only the recorded id is dropped.
                        WebView currentView = WebViewFlutterAndroidExternalApi.getWebView(registry, currentId.longValue());
                        if (currentView != null) {
                            currentView.setDownloadListener(null);
                        }
                        // The id is cleared even when the view is gone, so getRequestContext stops
                        // answering for it. The reply is success true in every case: for example,
                        // recorded 5 and requested 7 leaves 5 in place and still reports success.
                        mainActivity.downloadWebViewId = null;
                    }
                    result.success(MapsKt.mapOf(new Pair("success", Boolean.TRUE)));
                    return;
                }
                if (!method.equals("getRequestContext")) {
                    result.notImplemented();
                    return;
                }
                Number idArgument = (Number) call.argument("webViewId");
                final Long webViewId = idArgument != null ? Long.valueOf(idArgument.longValue()) : null;
                String urlArgument = (String) call.argument("url");
                // A null url argument becomes "". result gets null when the id is missing or
                // when the url is blank.
                String url = urlArgument != null ? StringsKt.trim(urlArgument).toString() : null;
                if (url == null) {
                    url = "";
                }
                if (webViewId == null || StringsKt.isBlank(url)) {
                    result.success(null);
                    return;
                }
                // requestContext stays null unless every check below passes. A different id, a
                // missing view, a different origin or a different port all reply null rather than
                // an error.
                Map requestContext = null;
                Long downloadWebViewId = mainActivity.downloadWebViewId;
                // Only the WebView that last got setDownloadListener is answered for; any other id
                // gets null.
                if (downloadWebViewId != null && downloadWebViewId.longValue() == webViewId.longValue()) {
                    WebView view = WebViewFlutterAndroidExternalApi.getWebView(registry, webViewId.longValue());
                    if (view != null) {
                        // The page's current URL is used both as the origin to compare against and
                        // as the referer in the reply; a null URL becomes "".
                        String referer = view.getUrl();
                        if (referer == null) {
                            referer = "";
                        }
                        // Parsing "" yields a null scheme and host, so a view with no URL fails
                        // the origin check.
                        Uri target = Uri.parse(url);
                        Uri page = Uri.parse(referer);
                        String pageScheme = page.getScheme();
                        String pageHost = page.getHost();
                        String targetScheme = target.getScheme();
                        String targetHost = target.getHost();
                        // Cookies and user agent are only handed out for a request to the page's own origin
                        // (scheme and host compared ignoring case)
                        if (pageScheme != null && !StringsKt.isBlank(pageScheme)
                                && pageHost != null && !StringsKt.isBlank(pageHost)
                                && targetScheme != null && !StringsKt.isBlank(targetScheme)
                                && targetHost != null && !StringsKt.isBlank(targetHost)
                                && StringsKt.equals(pageScheme, targetScheme, true)
                                && StringsKt.equals(pageHost, targetHost, true)) {
                            int pagePort = page.getPort() >= 0 ? page.getPort() : StringsKt.equals(pageScheme, "https", true) ? 443 : 80;
                            int targetPort = target.getPort() >= 0 ? target.getPort() : StringsKt.equals(targetScheme, "https", true) ? 443 : 80;
                            if (pagePort == targetPort) {
                                String cookie;
                                try {
                                    // A failing cookie lookup yields "" instead of aborting, so
                                    // the context is still returned, with an empty cookie string.
                                    cookie = CookieManager.getInstance().getCookie(url);
                                    if (cookie == null) {
                                        cookie = "";
                                    }
                                } catch (Exception e) {
                                    cookie = "";
                                }
                                // The reply carries the user agent configured on this WebView's
                                // own settings, the same one its page requests use.
                                String userAgent = view.getSettings().getUserAgentString();
                                if (userAgent == null) {
                                    userAgent = "";
                                }
                                requestContext = MapsKt.mapOf(new Pair("cookies", cookie), new Pair("userAgent", userAgent), new Pair("referer", referer));
                            }
                        }
                    }
                }
                result.success(requestContext);
                return;
            }
        }
    }
}
