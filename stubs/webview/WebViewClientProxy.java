/*
 * Stand-in for the webview plugin's WebViewClient proxy: the client a WebView reports page events
 * to, which relays them to Dart through its Flutter API. The callbacks the app relays are posted to
 * the main thread as the app's tasks: MainThreadTask kinds 9 to 12, DispatchTask kinds 10 and 11,
 * InkscreenTask kind 6 and its default, and DispatchRunnable2 kind 2.
 */
package webview;

import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge2.DispatchRunnable2;
import app.bridge2.InkscreenTask;
import app.camera.analysis.MainThreadTask;
import app.capture.DispatchTask;

import java.io.Serializable;

/** The client registered in the instance manager; api sends its events. */
public class WebViewClientProxy extends WebViewClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final FlutterApi api;

    public WebViewClientProxy(final FlutterApi api) {
        this.api = api;
    }

    @Override
    public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        MAIN.post(new MainThreadTask(this, view, dontResend, resend, 9));
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        MAIN.post(new MainThreadTask(this, view, handler, error, 10));
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        MAIN.post(new MainThreadTask(this, view, request, error, 11));
    }

    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse response) {
        MAIN.post(new MainThreadTask(this, view, request, response, 12));
    }

    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        MAIN.post(new DispatchTask(this, view, request, 10));
    }

    /** Dart hears of the request (requestLoading); the WebView loads it. */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        MAIN.post(new DispatchTask(this, view, request, 11));
        return false;
    }

    @Override
    public void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {
        MAIN.post(new InkscreenTask(this, view, (Object) account, realm, (Serializable) args, 6));
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        MAIN.post(new InkscreenTask(this, view, (Object) handler, host, (Serializable) realm, 7));
    }

    @Override
    public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
        MAIN.post(new DispatchRunnable2(this, view, url, isReload, 2));
    }
}
