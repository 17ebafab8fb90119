/*
 * Stand-in for a media3 ExoPlayer analytics internal (media3 classes under app names).
 */
package app.player;

import app.analytics.EventCollector;

/** Owns the analytics collector whose queue tracker is updated. */
public class PlaybackController {
    public EventCollector collector;
}
