/*
 * Stand-in for an audio plugin's ready callback.
 */
package app.audioinit;

/** Told once the AudioManager is available. */
public interface AudioInitCallback {
    void onReady();
}
