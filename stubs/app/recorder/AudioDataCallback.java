/*
 * Stand-in for a CameraX AudioStream data callback.
 */
package app.recorder;

/** Receives the audio stream's data events. */
public interface AudioDataCallback {
}
