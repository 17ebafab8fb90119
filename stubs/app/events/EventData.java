/*
 * Stand-in for the ML Kit log event that TransportEventWriter sends and the percentile reporter
 * builds: its parts, its kind and its encoding to bytes. The encoding rules are the library's and
 * are not part of this build.
 */
package app.events;

import app.config.ConfigBuilder;

/**
 * A log event; kind 0 is sent at very low priority.
 */
public class EventData {
    /** The event's parts as gathered by the sender. */
    public final ConfigBuilder config;
    public final int kind;

    public EventData(final ConfigBuilder config, final int kind) {
        this.config = config;
        this.kind = kind;
    }

    /** The event's bytes in the given format (0 JSON, otherwise proto). */
    public byte[] encode(final int format) {
        throw new UnsupportedOperationException("ML Kit log encoding is not part of this build");
    }
}
