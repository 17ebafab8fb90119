/*
 * Stand-in for a Flutter plugin's event-stream holder (its EventChannel sink), under an app name.
 */
package app.stream;

/** Holds the sink that stream events are sent to. */
public class EventSinkHolder {
    /** The Dart side's event sink, or null while nobody listens. */
    public Object eventSink;
}
