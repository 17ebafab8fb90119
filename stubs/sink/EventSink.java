/*
 * Stand-in for the receiver ChannelHandler kind 4 emits events to (not in the repo; nothing in the
 * app reaches that kind).
 */
package sink;

import channel.Event;

/** Takes events. */
public interface EventSink {
    void emit(Event event);
}
