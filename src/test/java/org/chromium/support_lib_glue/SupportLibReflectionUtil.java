/*
 * Stands in for the WebView APK's support-library glue, which Robolectric has no WebView to provide:
 * androidx.webkit finds this class through WebView.getWebViewClassLoader (answered by the WebViewLoader
 * shadow, registered in robolectric.properties), and it reports PROXY_OVERRIDE and applies a proxy
 * override as WebView does: it keeps the rules and runs the listener on the given executor.
 */
package org.chromium.support_lib_glue;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The glue entry point androidx.webkit calls reflectively. */
public final class SupportLibReflectionUtil {
    /** The last override applied: proxy rules as {scheme, url} pairs, and bypass rules. */
    public static volatile String[][] proxyRules;
    public static volatile String[] bypassRules;

    /** The provider factory: features and the proxy controller; nothing else is offered. */
    public static InvocationHandler createWebViewProviderFactory() {
        final InvocationHandler proxyController = (proxy, method, args) -> {
            if (method.getName().equals("setProxyOverride")) {
                proxyRules = (String[][]) args[0];
                bypassRules = (String[]) args[1];
                ((Executor) args[3]).execute((Runnable) args[2]);
            }
            return null;
        };
        return (proxy, method, args) -> switch (method.getName()) {
            case "getSupportedFeatures" -> new String[] {"PROXY_OVERRIDE:3"};
            case "getProxyController" -> proxyController;
            default -> null;
        };
    }

    /** WebView's loader is the one this glue lives in. */
    @Implements(WebView.class)
    public static class WebViewLoader extends ShadowWebView {
        @Implementation
        protected static ClassLoader getWebViewClassLoader() {
            return SupportLibReflectionUtil.class.getClassLoader();
        }
    }
}
