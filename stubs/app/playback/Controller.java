/*
 * Stand-in for a media3 analytics internal (under an app name): the controller that
 * bridge2.DispatchRunnable kind 3 posts an event through.
 */
package app.playback;

import app.player.Event;

/** Posts listener events stamped with the current event time. */
public abstract class Controller {
    /** The current event time. */
    public abstract Object current();

    /** Sends event under the given event id at the given time. */
    public abstract void post(Object time, int eventId, Event event);
}
