/*
 * The WebView jobs as Dart reaches them: capture and input blocking on hutian/webview, downloads and
 * the request context on hutian/webview-download, image long presses, the cache folders, the
 * plugin's CookieManager and WebChromeClient pigeon channels, and the WebViewClient, download and
 * JavaScript channel events its proxies relay to Dart. The WebView is registered under its Dart id in the webview plugin that
 * MainActivity's engine holds, as the plugin does.
 */
package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.gatt.codec.PigeonRegistrar;
import app.webkit.DownloadHost;
import app.webkit.DownloadListenerFlutterApi;
import app.webkit.ScriptMessageChannel;
import app.webview.WebChromeClientApi;
import chat.vibeforge.hutian.DartSide;
import chat.vibeforge.hutian.MainActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import webview.WebViewClientProxy;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewChannelsTest {
    private static final String WEB = MainActivity.WEBVIEW_CHANNEL;
    private static final String DOWNLOAD = MainActivity.WEBVIEW_DOWNLOAD_CHANNEL;

    /**
     * Prefix of the webview plugin's pigeon channel names; the method follows it.
     */
    private static final String PIGEON = "dev.flutter.pigeon.webview_flutter_android.";
    /**
     * A pigeon call that returns nothing replies with a one-element list holding null.
     */
    private static final List<Object> DONE = Collections.singletonList(null);

    private final DartSide dart = new DartSide();
    /**
     * The plugin held by MainActivity's engine; its instance manager maps Dart ids to native
     * objects for every test here.
     */
    private final WebViewFlutterPlugin plugin =
            (WebViewFlutterPlugin) this.dart.activity.getFlutterEngine().getPlugins().get(WebViewFlutterPlugin.class);

    /** Shows a WebView and registers it under id 7 in the engine's webview plugin. */
    private WebView register() {
        final WebView view = new WebView(this.dart.activity);
        this.dart.activity.setContentView(view);
        // A WebView takes its frame from its provider, which Robolectric doesn't lay out.
        view.setRight(64);
        view.setBottom(48);
        // Id 7 is the one the tests use; calls naming id 8 look up an object that was never
        // registered.
        this.plugin.getInstanceManager().addDartCreatedInstance(view, 7);
        return view;
    }

    @Test
    public void captureWebViewRepliesJpegBytes() {
        register();
        final byte[] jpeg = (byte[]) this.dart.call(WEB, "captureWebView", Map.of("webViewId", 7));
        // FF D8 is the JPEG start-of-image marker; an id that isn't registered answers null.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        assertNull(this.dart.call(WEB, "captureWebView", Map.of("webViewId", 8)));
    }

    @Test
    public void setInputBlockedDisablesTheView() {
        final WebView view = register();
        assertEquals(true, this.dart.call(WEB, "setInputBlocked", Map.of("webViewId", 7, "blocked", true)));
        assertFalse(view.isEnabled());
        assertEquals(false, this.dart.call(WEB, "setInputBlocked", Map.of("webViewId", 8, "blocked", true)));
        // Without "blocked" the call answers false, the same as for an unknown view.
        assertEquals(false, this.dart.call(WEB, "setInputBlocked", Map.of("webViewId", 7)));
    }

    @Test
    public void downloadStartIsSentToDart() {
        final WebView view = register();
        // The loaded page's URL is what the download event later reports as its referer.
        view.loadUrl("https://example.com/page");
        // A cookie set for the download URL is passed along as the event's cookies.
        CookieManager.getInstance().setCookie("https://example.com/file.zip", "k=v");
        this.dart.listen(DOWNLOAD);
        // An unknown id answers a map with success false and an error message, not a channel
        // error.
        assertEquals(Map.of("success", false, "error", "WebView 不存在"),
                this.dart.call(DOWNLOAD, "setDownloadListener", Map.of("webViewId", 8)));
        assertEquals(Map.of("success", true), this.dart.call(DOWNLOAD, "setDownloadListener", Map.of("webViewId", 7)));
        // Fires the listener the program installed, as the WebView would when a download starts.
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.com/file.zip", "UA", "attachment", "application/zip", 42L);
        // Another round trip runs before reading received, letting the posted event arrive first.
        this.dart.call(DOWNLOAD, "none", null);
        final MethodCall event = (MethodCall) this.dart.received.get(0);
        assertEquals("onDownloadStart", event.method);
        assertEquals("k=v", event.<String>argument("cookies"));
        assertEquals("https://example.com/page", event.<String>argument("referer"));
        // The content length arrives as a Long, and the value 42 is kept.
        assertEquals(42L, (long) event.<Long>argument("contentLength"));
        assertEquals(Map.of("success", true), this.dart.call(DOWNLOAD, "clearDownloadListener", Map.of("webViewId", 7)));
        // Clearing removes the listener from the view, not just the channel's record of it.
        assertNull(shadowOf(view).getDownloadListener());
    }

    @Test
    public void requestContextOnlyForTheListenedPagesOrigin() {
        final WebView view = register();
        view.loadUrl("https://example.com/page");
        CookieManager.getInstance().setCookie("https://example.com/a", "s=1");
        // The spaces around the URL are trimmed before its origin is compared with the page's.
        final Map<String, Object> args = Map.of("webViewId", 7, "url", " https://example.com/a ");
        // Before a download listener is set on the view, no request context is given.
        assertNull(this.dart.call(DOWNLOAD, "getRequestContext", args));
        this.dart.call(DOWNLOAD, "setDownloadListener", Map.of("webViewId", 7));
        final Map<?, ?> context = (Map<?, ?>) this.dart.call(DOWNLOAD, "getRequestContext", args);
        assertEquals("s=1", context.get("cookies"));
        assertEquals("https://example.com/page", context.get("referer"));
        // A different port is a different origin, so no context is given for it.
        assertNull(this.dart.call(DOWNLOAD, "getRequestContext", Map.of("webViewId", 7, "url", "https://example.com:8443/a")));
    }

    @Test
    public void imageLongPressIsReported() {
        final WebView view = register();
        view.loadUrl("https://example.com/page");
        this.dart.listen(WEB);
        // The program tracks a WebView once it resolves it by its id.
        this.dart.call(WEB, "setInputBlocked", Map.of("webViewId", 7, "blocked", false));
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/i.png"));
        // A long press on an image is consumed and reported with the image URL and the page URL.
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        final MethodCall event = (MethodCall) this.dart.received.get(0);
        assertEquals("imageLongPress", event.method);
        assertEquals("https://example.com/i.png", event.<String>argument("url"));
        assertEquals("https://example.com/page", event.<String>argument("pageUrl"));
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://x"));
        // Any hit other than an image is not consumed, so the WebView's own long-press handling
        // goes on.
        assertFalse(shadowOf(view).getOnLongClickListener().onLongClick(view));
    }

    @Test
    public void cacheFoldersAreSizedAndCleared() throws Exception {
        final File root = new File(this.dart.activity.getApplicationInfo().dataDir);
        final File cache = new File(root, "app_webview/Default/GPUCache/index");
        cache.getParentFile().mkdirs();
        // Only files under the cache folders count; the 5-byte keep.txt beside them is left out of
        // the 10 reported.
        Files.write(cache.toPath(), new byte[10]);
        Files.write(new File(root, "app_webview/keep.txt").toPath(), new byte[5]);
        assertEquals(10L, this.dart.call(WEB, "getWebViewCacheSize", null));
        // Clearing removes the GPUCache folder and leaves other files in app_webview alone, after
        // which the size is 0.
        assertEquals(true, this.dart.call(WEB, "clearWebViewCache", null));
        assertFalse(new File(root, "app_webview/Default/GPUCache").exists());
        assertTrue(new File(root, "app_webview/keep.txt").exists());
        assertEquals(0L, this.dart.call(WEB, "getWebViewCacheSize", null));
    }

    @Test
    public void cookieManagerChannels() {
        // Dart picks id 3 and the plugin registers the CookieManager singleton under it, so later
        // calls can name it.
        assertEquals(DONE, this.dart.call(PIGEON + "CookieManager.instance", null, List.of(3L)));
        final CookieManager cookies = (CookieManager) this.plugin.getInstanceManager().getInstance(3);
        assertEquals(DONE, this.dart.call(PIGEON + "CookieManager.setCookie", null, List.of(cookies, "https://a.test/", "x=1")));
        assertEquals(List.of("x=1"), this.dart.call(PIGEON + "CookieManager.getCookies", null, List.of(cookies, "https://a.test/")));
        // A null instance makes the call fail, and the error reply's first element is the
        // exception's simple class name.
        assertEquals("NullPointerException", ((List<?>) this.dart.call(PIGEON + "CookieManager.setCookie", null, Arrays.asList(null, "u", "v"))).get(0));
        // The plugin's channels go with the engine.
        this.dart.controller.destroy();
        assertFalse(this.dart.dart.callFromDart(PIGEON + "CookieManager.setCookie", null, List.of(), null));
        assertFalse(this.dart.dart.callFromDart(PIGEON + "WebChromeClient.pigeon_defaultConstructor", null, List.of(), null));
    }

    @Test
    public void webChromeClientChannels() {
        // The client Dart creates is registered under id 4 and is read back from the instance
        // manager.
        assertEquals(DONE, this.dart.call(PIGEON + "WebChromeClient.pigeon_defaultConstructor", null, List.of(4L)));
        final WebChromeClientApi.Client client = (WebChromeClientApi.Client) this.plugin.getInstanceManager().getInstance(4);
        assertEquals(DONE, this.dart.call(PIGEON + "WebChromeClient.setSynchronousReturnValueForOnJsConfirm", null, List.of(client, true)));
        // The value set for the JS-confirm dialog lands in slot 4 of the client's returnValues.
        assertTrue(client.returnValues[4]);
    }

    @Test
    public void formResubmissionReachesDartOnlyForARegisteredClient() {
        final WebView view = register();
        final List<Object> sent = new java.util.ArrayList<>();
        // Stands in for Dart's side of the event channel, recording the arguments and replying as
        // a void pigeon call would.
        this.dart.dart.setDartHandler(PIGEON + "WebViewClient.onFormResubmission", (call, reply) -> {
            sent.add(call.arguments);
            reply.success(DONE);
        });
        // The proxy sends through a registrar that joins this engine's messenger with the plugin's
        // instance manager, as the plugin's own proxies do.
        final WebViewClientProxy client = new WebViewClientProxy(new webview.FlutterApi(
                new PigeonRegistrar(this.dart.dart, this.plugin.getInstanceManager())));
        final Message dontResend = Message.obtain();
        final Message resend = Message.obtain();
        // The proxy posts the event to the main thread; unknown to the instance manager, it is dropped.
        client.onFormResubmission(view, dontResend, resend);
        shadowOf(Looper.getMainLooper()).idle();
        // The proxy isn't registered yet, so the instance manager has no id for it and the event
        // is dropped.
        assertTrue(sent.isEmpty());
        this.plugin.getInstanceManager().addDartCreatedInstance(client, 9);
        client.onFormResubmission(view, dontResend, resend);
        shadowOf(Looper.getMainLooper()).idle();
        // Once registered, the event carries the proxy, the view and both messages, in that order.
        assertEquals(List.of(List.of(client, view, dontResend, resend)), sent);
    }

    @Test
    public void historyDownloadAndPageMessageReachDartOnlyForRegisteredObjects() {
        final WebView view = register();
        final List<Object> sent = new java.util.ArrayList<>();
        // One recording handler for each of the three events, so a single list shows which ones
        // got through and in what order.
        for (final String event : List.of("WebViewClient.doUpdateVisitedHistory", "DownloadListener.onDownloadStart", "JavaScriptChannel.postMessage")) {
            this.dart.dart.setDartHandler(PIGEON + event, (call, reply) -> {
                sent.add(call.arguments);
                reply.success(DONE);
            });
        }
        final PigeonRegistrar registrar = new PigeonRegistrar(this.dart.dart, this.plugin.getInstanceManager());
        final WebViewClientProxy client = new WebViewClientProxy(new webview.FlutterApi(registrar));
        final DownloadHost download = new DownloadHost(new DownloadListenerFlutterApi(registrar));
        final ScriptMessageChannel channel = new ScriptMessageChannel(new webview.FlutterApi(registrar));
        // Fires all three events, then idles, because each proxy posts its message to the main
        // thread.
        final Runnable page = () -> {
            client.doUpdateVisitedHistory(view, "https://a.test/", true);
            download.onDownloadStart("https://a.test/f.zip", "UA", "attachment", "application/zip", 42L);
            channel.postMessage("hi");
            shadowOf(Looper.getMainLooper()).idle();
        };
        page.run();
        // None of the three senders is registered, so every event is dropped.
        assertTrue(sent.isEmpty());
        this.plugin.getInstanceManager().addDartCreatedInstance(client, 9);
        this.plugin.getInstanceManager().addDartCreatedInstance(download, 10);
        this.plugin.getInstanceManager().addDartCreatedInstance(channel, 11);
        page.run();
        // After registration each event reaches Dart once, led by its own sender, in the order the
        // events were fired.
        assertEquals(List.of(List.of(client, view, "https://a.test/", true),
                List.of(download, "https://a.test/f.zip", "UA", "attachment", "application/zip", 42L),
                List.of(channel, "hi")), sent);
    }
}
