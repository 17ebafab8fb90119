/*
 * Stand-in for a media3 ExoPlayer analytics internal (media3 classes under app names): the
 * analytics collector.
 */
package app.analytics;

import app.player.Player;
import app.queue.QueueTracker;

/** Collects playback events for one player and tracks its media-period queue. */
public class EventCollector {
    public Player player;
    public QueueTracker queueTracker;
}
