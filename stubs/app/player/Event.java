/*
 * Stand-in for a media3 listener event internal (under an app name), made by
 * bridge2.DispatchRunnable kind 3.
 */
package app.player;

/** A listener event of the given kind. */
public class Event {
    public final int kind;

    public Event(final int kind) {
        this.kind = kind;
    }
}
