/*
 * Stand-in for the video_player plugin's event sink buffer (library internal; built only by
 * AdapterHolder.createVideoEventChannel).
 */
package app.bridge2;

/** Buffers video events; kind picks its role. */
public class EventBuffer {
    public final int kind;

    public EventBuffer(final int kind) {
        this.kind = kind;
    }
}
