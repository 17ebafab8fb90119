/*
 * Stand-in for a media3 audio-sink listener told when an AudioTrack has been released.
 */
package app.media;

/** Told on its handler's thread that a track release finished. */
public interface ReleaseListener {
    void onReleased();
}
