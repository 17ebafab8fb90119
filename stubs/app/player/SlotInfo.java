/*
 * Stand-in for a media3 player internal (under an app name): the slot details read by
 * bridge2.DispatchRunnable kind 3.
 */
package app.player;

/** Details of one track slot. */
public class SlotInfo {
    public int count;
}
