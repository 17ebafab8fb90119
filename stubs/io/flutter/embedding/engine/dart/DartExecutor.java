/*
 * Stand-in for the Flutter embedding's DartExecutor. No Dart runs here: this messenger keeps the
 * platform handler of each channel by name, and whoever plays the Dart side (the start command, the
 * tests) calls those handlers with callFromDart and receives the platform's invokeMethod calls through
 * the handler it sets with setDartHandler. Calls towards a channel without a Dart handler are answered
 * notImplemented, as Flutter does for a channel nobody listens on. As in the engine, a platform reply
 * sent off the main thread throws and never reaches Dart.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The engine's messenger, with the Dart side played in process. */
public final class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(final String channel, final MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            this.platformHandlers.remove(channel);
        } else {
            this.platformHandlers.put(channel, handler);
        }
    }

    @Override
    public void sendToDart(final String channel, final MethodCall call, final MethodChannel.Result callback) {
        final MethodChannel.MethodCallHandler dart = this.dartHandlers.get(channel);
        final MethodChannel.Result reply = callback != null ? callback : new MethodChannel.Result() {
            @Override public void success(final Object result) { }
            @Override public void error(final String code, final String message, final Object details) { }
            @Override public void notImplemented() { }
        };
        if (dart == null) {
            reply.notImplemented();
        } else {
            dart.onMethodCall(call, reply);
        }
    }

    /** Plays Dart's side: sets (or with null removes) the receiver of the platform's calls on a channel. */
    public void setDartHandler(final String channel, final MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            this.dartHandlers.remove(channel);
        } else {
            this.dartHandlers.put(channel, handler);
        }
    }

    /** Plays Dart's side: calls a platform channel; false when no handler is registered under that name. */
    public boolean callFromDart(final String channel, final String method, final Object arguments,
            final MethodChannel.Result reply) {
        final MethodChannel.MethodCallHandler handler = this.platformHandlers.get(channel);
        if (handler == null) return false;
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override public void success(final Object result) { requireMainThread(); reply.success(result); }
            @Override public void error(final String code, final String message, final Object details) {
                requireMainThread();
                reply.error(code, message, details);
            }
            @Override public void notImplemented() { requireMainThread(); reply.notImplemented(); }
        });
        return true;
    }

    private static void requireMainThread() {
        if (!android.os.Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("reply off the main thread: " + Thread.currentThread().getName());
        }
    }
}
