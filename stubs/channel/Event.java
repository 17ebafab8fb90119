/*
 * Stand-in for the event ChannelHandler kind 4 emits (not in the repo; nothing in the app reaches
 * that kind).
 */
package channel;

/** An event for an EventSink. */
public class Event {
}
