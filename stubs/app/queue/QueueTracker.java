/*
 * Stand-in for a media3 ExoPlayer analytics internal (media3 classes under app names): the media-
 * period queue tracker.
 */
package app.queue;

import app.player.Player;
import app.source.MediaId;
import app.timeline.PeriodInfo;

import com.google.common.collect.ImmutableList;

/** Tracks the playing, reading and current media periods of the queue. */
public abstract class QueueTracker {
    public ImmutableList queue;
    public MediaId playingItem;
    public MediaId readingItem;
    public MediaId currentItem;
    public PeriodInfo period;

    /** Refreshes the tracked periods from the player's state. */
    public abstract void update(Object state);

    /** Works out the current media period from the player and queue. */
    public static MediaId resolveCurrent(final Player player, final ImmutableList queue, final MediaId playing, final PeriodInfo period) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
