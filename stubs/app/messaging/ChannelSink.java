/*
 * Stand-in for Flutter's EventChannel.EventSink, under the name DispatchRunnable3 uses.
 */
package app.messaging;

/** Sends stream events or errors to the Dart side. */
public interface ChannelSink {
    void success(Object event);

    void error(String code, String message, Object details);
}
