/*
 * Stand-in for a media3 ExoPlayer analytics internal (media3 classes under app names): a timeline
 * period.
 */
package app.timeline;

/** A period of the player's timeline. */
public class PeriodInfo {
}
