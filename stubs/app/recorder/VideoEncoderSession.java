/*
 * Stand-in for a CameraX VideoEncoderSession: the state the dispatch tasks read and write.
 */
package app.recorder;

import app.camera.analysis.SurfaceRequest;
import app.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

/** One configuration of a video encoder for one surface request. */
public class VideoEncoderSession {
    /** Where the session is in its life. */
    public SessionState state = SessionState.NOT_INITIALIZED;
    /** The request this session serves. */
    public SurfaceRequest surfaceRequest;
    /** Completes when the encoder is ready. */
    public ListenableFuture readyFuture;
    /** Completes when the session is released. */
    public ListenableFuture releasedFuture;
    public final Object encoderFactory;
    /** The recorder's sequential executor. */
    public final Executor executor;
    public final Executor backgroundExecutor;

    public VideoEncoderSession(final Object encoderFactory, final Executor executor, final Executor backgroundExecutor) {
        this.encoderFactory = encoderFactory;
        this.executor = executor;
        this.backgroundExecutor = backgroundExecutor;
    }

    /** Releases the encoder (CameraX logic, not in the repo). */
    public void release() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
