/*
 * Stand-in for a media3 ExoPlayer analytics internal (media3 classes under app names): a media
 * period id.
 */
package app.source;

/** Identifies one media period in the queue. */
public class MediaId {
}
