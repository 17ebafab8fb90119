/*
 * Stand-in for the WebView provider's support-library glue (the device's WebView APK), which
 * Robolectric has no WebView to provide: androidx.webkit finds this class through
 * WebView.getWebViewClassLoader (answered in the tests by a shadow registered in
 * robolectric.properties), and it reports PROXY_OVERRIDE and applies a proxy override as WebView
 * does: it keeps the rules and runs the listener on the given executor.
 */
package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Executor;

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
}
