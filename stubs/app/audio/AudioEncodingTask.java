/*
 * Stand-in for an audio-recording plugin's capture task: the state its capture loop uses.
 */
package app.audio;

import android.util.Pair;
import app.audio.capture.AudioCapture;
import app.audio.capture.RecordState;
import app.encoder.EncoderInput;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/** Captures audio into an encoder until stopped, pausing on request. */
public abstract class AudioEncodingTask {
    public Object settings;
    /** The capture while it runs, else null. */
    public AudioCapture activeCapture;
    /** Non-null when pausing is supported. */
    public Object pauseController;
    public final AtomicBoolean paused = new AtomicBoolean();
    /** Released to resume after a pause. */
    public final Semaphore resumeSemaphore = new Semaphore(0);
    public Callback callback;

    public abstract EncoderProvider encoderProvider();

    public abstract void onCaptureStarted();

    public abstract boolean isRunning();

    /** Releases whichever of the two were created. */
    public abstract void release(AudioCapture capture, EncoderInput input);

    /** Makes the encoder for the settings: first its input, second its MediaFormat. */
    public interface EncoderProvider {
        Pair<Object, Object> createEncoder(Object settings, AudioEncodingTask task);
    }

    /** Where states and errors go. */
    public abstract static class Callback {
        public StateSink stateSink;

        public abstract void onError(Exception error);
    }

    /** Emits recorder states. */
    public interface StateSink {
        void emitState(RecordState state);
    }
}
