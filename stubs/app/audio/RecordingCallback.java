/*
 * Stand-in for a CameraX AudioStream recording-state callback (API 29+).
 */
package app.audio;

import android.media.AudioManager;

/** Watches the recording configuration of a stream's AudioRecord. */
public class RecordingCallback extends AudioManager.AudioRecordingCallback {
    /** The stream whose AudioRecord is watched. */
    public final AudioStream stream;

    public RecordingCallback(final AudioStream stream) {
        this.stream = stream;
    }
}
