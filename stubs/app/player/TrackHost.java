/*
 * Stand-in for a media3 player internal (under an app name): the track slots and the controller
 * that bridge2.DispatchRunnable kind 3 reads. Nothing in the app builds one.
 */
package app.player;

import app.playback.Controller;

/** Holds the player's track slots and the controller that posts its events. */
public class TrackHost {
    public Slot[] slots;
    public Controller controller;

    /** One track slot; info is a SlotInfo. */
    public static class Slot {
        public Object info;
    }
}
