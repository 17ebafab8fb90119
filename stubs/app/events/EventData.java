/*
 * Stand-in for the ML Kit log event that TransportEventWriter sends: its kind and its encoding to
 * bytes. The encoding rules are the library's, so subclasses give them.
 */
package app.events;

/**
 * A log event; kind 0 is sent at very low priority.
 */
public abstract class EventData {
    public final int kind;

    protected EventData(final int kind) {
        this.kind = kind;
    }

    /** The event's bytes in the given format (0 JSON, otherwise proto). */
    public abstract byte[] encode(int format);
}
