/*
 * Stand-in for a CameraX AudioStreamImpl: the state its setCallback task writes.
 */
package app.audio;

import android.media.AudioRecord;
import app.recorder.AudioDataCallback;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Reads audio from an AudioRecord and hands it to a data callback. */
public abstract class AudioStream {
    /** Set once reading has started. */
    public final AtomicBoolean started = new AtomicBoolean();
    public AudioDataCallback dataCallback;
    public Executor executor;
    /** Registered recording-state callback, or null. */
    public RecordingCallback recordingCallback;
    public AudioRecord audioRecord;

    /** Throws if the stream has been released. */
    public abstract void ensureOpen();
}
