/*
 * Stand-in for a CameraX audio-source owner of an AudioStream.
 */
package app.audio;

/** Owns the audio stream its callbacks are set on. */
public class AudioSourceManager {
    public AudioStream stream;
}
