/*
 * Stand-in for the Flutter embedding's BasicMessageChannel (pigeon channels use it). It rides on the
 * in-process messenger: a message from Dart arrives as a call whose arguments are the message and is
 * answered through the handler's reply; a message to Dart is sent the same way, and a channel nobody
 * listens on answers null, as Flutter does.
 */
package io.flutter.plugin.common;

/** A named channel of plain messages (no method names) between the platform side and Dart. */
public final class BasicMessageChannel<T> {

    /** Handles one message from Dart. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    /** The answer to one message. */
    public interface Reply<T> {
        void reply(T reply);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(final BinaryMessenger messenger, final String name, final MessageCodec<T> codec,
            final BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets (or with null removes) the handler of Dart's messages on this channel. */
    @SuppressWarnings("unchecked")
    public void setMessageHandler(final MessageHandler<T> handler) {
        this.messenger.setMethodCallHandler(this.name, handler == null ? null
                : (call, result) -> handler.onMessage((T) call.arguments, result::success));
    }

    /** Sends a message to Dart; its answer (null when nobody listens) goes to callback. */
    @SuppressWarnings("unchecked")
    public void send(final T message, final Reply<T> callback) {
        this.messenger.sendToDart(this.name, new MethodCall(null, message), new MethodChannel.Result() {
            @Override public void success(final Object result) { if (callback != null) callback.reply((T) result); }
            @Override public void error(final String code, final String msg, final Object details) { this.notImplemented(); }
            @Override public void notImplemented() { if (callback != null) callback.reply(null); }
        });
    }
}
