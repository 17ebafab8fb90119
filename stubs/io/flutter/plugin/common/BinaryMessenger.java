/*
 * Stand-in for the Flutter embedding's BinaryMessenger (the real one is not served). Messages stay in
 * process as method calls instead of encoded bytes: the platform side registers a handler per channel
 * name, and calls towards Dart go to whatever plays the Dart side (DartExecutor).
 */
package io.flutter.plugin.common;

/** The link between platform channels and the Dart side, keyed by channel name. */
public interface BinaryMessenger {

    /** Thread a channel's handler runs on; this stand-in runs handlers on the caller's thread. */
    interface TaskQueue {
    }

    /** Registers (or with null removes) the platform handler of one channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Delivers a platform-to-Dart call; the reply, if any, comes back through callback. */
    void sendToDart(String channel, MethodCall call, MethodChannel.Result callback);
}
