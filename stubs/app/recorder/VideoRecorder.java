/*
 * Stand-in for a CameraX Recorder (camera-video internals under an app name): only the state the
 * dispatch tasks read and write.
 */
package app.recorder;

import app.encoder.VideoEncoderConfig;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A video recorder: its encoder session and configuration, video-source state and recordings. */
public abstract class VideoRecorder {
    /** The current video encoder session. */
    public VideoEncoderSession encoderSession;
    /** Makes encoders for new sessions. */
    public Object encoderFactory;
    /** The recorder's sequential executor. */
    public Executor executor;
    /** Executor for blocking encoder work. */
    public Executor backgroundExecutor;
    /** Observable media spec; unwrapSpec reads its value. */
    public Object mediaSpec;
    /** Video capabilities of the camera. */
    public Object capabilities;
    /** Whether the default-data-space quirk is worked around. */
    public boolean applyDataSpaceWorkaround;
    /** The last encoder configuration used. */
    public VideoEncoderConfig encoderConfig;
    /** State of the camera's video source. */
    public VideoSourceState videoSourceState;
    /** The running recording, or null. */
    public Object activeRecording;
    /** Set when the source went inactive during a recording. */
    public boolean sourceInactivePending;
    /** The recording about to start, or null. */
    public PendingRecording pendingRecording;
    /** Tracks the wait for stream info, or null. */
    public StreamInfoTracker streamInfoTracker;
    /** Timeout for the video source becoming active, or null. */
    public Future sourceTimeoutFuture;
    /** The video encoder, or null. */
    public Object videoEncoder;

    /** True when no recording is pending or running. */
    public abstract boolean isIdle();

    /** Stops the recording with the given error code and cause. */
    public abstract void stopRecording(PendingRecording recording, int error, Throwable cause);

    /** Switches streaming on or off. */
    public abstract void setStreaming(boolean streaming);

    /** Returns the current value of an observable spec. */
    public static Object unwrapSpec(final Object observable) {
        throw new UnsupportedOperationException("not part of this build");
    }

    /** Restarts the given encoder. */
    public static void restartEncoder(final Object encoder) {
        throw new UnsupportedOperationException("not part of this build");
    }

    /** A recording that has been requested. */
    public static class PendingRecording {
        /** Set once the recording has been finalized. */
        public boolean finalized;
    }

    /** The wait for the stream info after a surface request. */
    public static class StreamInfoTracker {
        public boolean cancelled;
        public Future timeoutFuture;
    }
}
