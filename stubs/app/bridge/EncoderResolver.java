/*
 * Stand-in for a CameraX VideoEncoderSession encoder set-up: its logic is not in the repo, so
 * resolving fails the future at once.
 */
package app.bridge;

import app.camera.analysis.SurfaceRequest;
import app.concurrent.Resolver;
import app.concurrent.Completer;
import app.encoder.VideoEncoderConfig;
import app.recorder.VideoEncoderSession;

/** Resolver that would make and configure the encoder for a request. */
public final class EncoderResolver implements Resolver {
    public final VideoEncoderSession session;
    public final SurfaceRequest request;
    public final VideoEncoderConfig config;
    public final int kind;

    public EncoderResolver(final VideoEncoderSession session, final SurfaceRequest request, final VideoEncoderConfig config, final int kind) {
        this.session = session;
        this.request = request;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public Object resolve(final Completer completer) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
