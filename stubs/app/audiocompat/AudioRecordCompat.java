/*
 * Stand-in for a CameraX AudioRecord compat (API 29 callback registration).
 */
package app.audiocompat;

import android.media.AudioRecord;
import app.audio.RecordingCallback;
import java.util.concurrent.Executor;

/** Registers recording-state callbacks on an AudioRecord. */
public final class AudioRecordCompat {
    private AudioRecordCompat() {
    }

    public static void registerCallback(final AudioRecord record, final Executor executor, final RecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterCallback(final AudioRecord record, final RecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }
}
