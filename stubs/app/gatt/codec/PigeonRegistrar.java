/*
 * Stand-in for the webview plugin's pigeon registrar: the messenger its channels use, the instance
 * manager that maps Dart identifiers to native objects, and the codec of its channels.
 */
package app.gatt.codec;

import app.bridge.StandardCodec;
import io.flutter.plugin.common.MessageCodec;

/** Shared by the plugin's host and Flutter APIs. */
public final class PigeonRegistrar {
    /** An io.flutter BinaryMessenger. */
    public final Object messenger;
    /** A WebViewFlutterPlugin.InstanceManager. */
    public final Object instanceManager;

    public PigeonRegistrar(final Object messenger, final Object instanceManager) {
        this.messenger = messenger;
        this.instanceManager = instanceManager;
    }

    public MessageCodec<Object> createCodec() {
        return new StandardCodec(4);
    }
}
