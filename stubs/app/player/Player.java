/*
 * Stand-in for a media3 ExoPlayer analytics internal (media3 classes under app names): the player.
 */
package app.player;

/** A player whose current state the queue tracker reads. */
public interface Player {
    Object currentState();
}
