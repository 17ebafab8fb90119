/*
 * Stand-in for the Flutter embedding's MethodChannel: a named channel over a BinaryMessenger, with the
 * platform handler interface and the reply interface that the app's code implements and calls.
 */
package io.flutter.plugin.common;

/** A named method channel between the platform side and Dart. */
public class MethodChannel {

    /** Handles calls that Dart makes on the channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call, answered once and, as the engine requires, on the main thread. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(final BinaryMessenger messenger, final String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        this.messenger.setMethodCallHandler(this.name, handler);
    }

    public void invokeMethod(final String method, final Object arguments) {
        this.invokeMethod(method, arguments, null);
    }

    public void invokeMethod(final String method, final Object arguments, final Result callback) {
        this.messenger.sendToDart(this.name, new MethodCall(method, arguments), callback);
    }
}
