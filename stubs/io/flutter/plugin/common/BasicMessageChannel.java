/*
 * Stand-in for the Flutter embedding's BasicMessageChannel: a named channel of plain messages over
 * a BinaryMessenger. The in-process messenger carries method calls, so a message travels as the
 * arguments of a call without a method name, and its reply as that call's success value; the codec
 * is carried, not applied.
 */
package io.flutter.plugin.common;

/** A named message channel between the platform side and Dart. */
public final class BasicMessageChannel<T> {

    /** Handles messages that Dart sends on the channel. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    /** The answer to one message. */
    public interface Reply<T> {
        void reply(T reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(final BinaryMessenger messenger, final String name, final MessageCodec<T> codec) {
        this(messenger, name, codec, null);
    }

    public BasicMessageChannel(final BinaryMessenger messenger, final String name, final MessageCodec<T> codec,
            final BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Registers (or with null removes) the platform handler of this channel. */
    @SuppressWarnings("unchecked")
    public void setMessageHandler(final MessageHandler<T> handler) {
        this.messenger.setMethodCallHandler(this.name, handler == null ? null
                : (call, result) -> handler.onMessage((T) call.arguments, result::success));
    }

    /** Sends a message to Dart; Dart's reply (null when nobody answers) goes to callback, if any. */
    @SuppressWarnings("unchecked")
    public void send(final T message, final Reply<T> callback) {
        this.messenger.sendToDart(this.name, new MethodCall(null, message), new MethodChannel.Result() {
            @Override
            public void success(final Object result) {
                answer((T) result);
            }

            @Override
            public void error(final String code, final String text, final Object details) {
                answer(null);
            }

            @Override
            public void notImplemented() {
                answer(null);
            }

            private void answer(final T reply) {
                if (callback != null) {
                    callback.reply(reply);
                }
            }
        });
    }
}
