/*
 * Robolectric shadow that answers WebView.getWebViewClassLoader with the loader of the WebView
 * provider's glue stand-in (SupportLibReflectionUtil, in stubs/), as a device's WebView APK does.
 */
package org.chromium.support_lib_glue;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** WebView's loader is the one the glue lives in. */
@Implements(WebView.class)
public class WebViewLoaderShadow extends ShadowWebView {
    @Implementation
    protected static ClassLoader getWebViewClassLoader() {
        return SupportLibReflectionUtil.class.getClassLoader();
    }
}
