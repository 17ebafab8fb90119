/*
 * Stand-in for the webview_flutter_android plugin (pub-only, not served): its instance manager,
 * where the plugin keeps each WebView Dart created under the identifier Dart gave it, and, while it
 * is attached to an engine, the app's CookieManager and WebChromeClient pigeon channels.
 */
package io.flutter.plugins.webviewflutter;

import app.gatt.codec.CookieManagerSetup;
import app.gatt.codec.PigeonRegistrar;
import app.gatt.codec.WebChromeClientChannels;
import app.webview.CookieManagerApi;
import app.webview.WebChromeClientApi;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The webview plugin as added to an engine. */
public final class WebViewFlutterPlugin implements FlutterPlugin {
    private final InstanceManager instanceManager = new InstanceManager();

    public InstanceManager getInstanceManager() {
        return this.instanceManager;
    }

    @Override
    public void onAttachedToEngine(final FlutterPluginBinding binding) {
        final PigeonRegistrar registrar = new PigeonRegistrar(binding.getBinaryMessenger(), this.instanceManager);
        CookieManagerSetup.setUp(binding.getBinaryMessenger(), new CookieManagerApi(registrar));
        WebChromeClientChannels.setUpChannels(binding.getBinaryMessenger(), new WebChromeClientApi(registrar));
    }

    @Override
    public void onDetachedFromEngine(final FlutterPluginBinding binding) {
        CookieManagerSetup.setUp(binding.getBinaryMessenger(), null);
        WebChromeClientChannels.setUpChannels(binding.getBinaryMessenger(), null);
        this.instanceManager.instances.clear();
    }

    /** Native objects by the identifier Dart knows them under. */
    public static final class InstanceManager {
        final Map<Long, Object> instances = new ConcurrentHashMap<>();

        /** Records an instance Dart asked for under its identifier. */
        public void addDartCreatedInstance(final Object instance, final long identifier) {
            this.instances.put(identifier, instance);
        }

        /** Whether the object is held under some identifier. */
        public boolean containsInstance(final Object instance) {
            return this.instances.containsValue(instance);
        }

        /** The instance under the identifier, or null. */
        public Object getInstance(final long identifier) {
            return this.instances.get(identifier);
        }
    }
}
