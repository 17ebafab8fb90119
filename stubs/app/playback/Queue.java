/*
 * Stand-in for the player-side queue a queue-backed TaggedHolder reads from.
 */
package app.playback;

import java.util.List;

/** Items, a finished flag and the last error. */
public final class Queue {
    /** Thrown again by throwIfFailed; null when none. */
    public Throwable lastError;
    /** Once set, reads return -3. */
    public boolean finished;
    /** QueueItems by index. */
    public List items;
}
