/*
 * Stand-in for the datatransport Event: an encoded payload and its priority.
 */
package app.events;

/**
 * One event to send.
 */
public final class Event {
    public final byte[] payload;
    public final Priority priority;

    public Event(final byte[] payload, final Priority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
