/*
 * Stand-in for the Flutter embedding's EventChannel as the media library's LAN bridge uses it:
 * setStreamHandler sets, or with null removes, the stream handler. Its EventSink is what plugins
 * send stream events and errors to.
 */
package io.flutter.plugin.common;

/** An event stream channel. */
public final class EventChannel {
    /** Answers Dart's listen and cancel on the stream; the app sets none. */
    public interface StreamHandler {
    }

    /** Sends stream events or errors to the Dart side. */
    public interface EventSink {
        void success(Object event);

        void error(String code, String message, Object details);
    }

    public StreamHandler streamHandler;

    /** Sets the stream handler. */
    public void setStreamHandler(final StreamHandler handler) {
        this.streamHandler = handler;
    }
}
