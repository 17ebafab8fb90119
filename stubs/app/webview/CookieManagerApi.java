/*
 * Stand-in for the webview plugin's CookieManager host API: the registrar its channels use and the
 * cookie calls Dart makes, carried out on android.webkit.CookieManager.
 */
package app.webview;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.gatt.codec.PigeonRegistrar;

/** The CookieManager calls behind CookieManagerSetup's channels. */
public class CookieManagerApi {
    public final PigeonRegistrar registrar;

    public CookieManagerApi(final PigeonRegistrar registrar) {
        this.registrar = registrar;
    }

    public CookieManager instance() {
        return CookieManager.getInstance();
    }

    public void setCookie(final CookieManager manager, final String url, final String value) {
        manager.setCookie(url, value);
    }

    public void removeAllCookies(final CookieManager manager, final ValueCallback<Boolean> callback) {
        manager.removeAllCookies(callback);
    }

    public void setAcceptThirdPartyCookies(final CookieManager manager, final WebView webView, final boolean accept) {
        manager.setAcceptThirdPartyCookies(webView, accept);
    }

    public String getCookies(final CookieManager manager, final String url) {
        return manager.getCookie(url);
    }
}
