/*
 * Stand-in for a CameraX VideoEncoderSession future hook (ready or released): its logic is not in
 * the repo, so resolving fails the future at once.
 */
package app.recorder;

import app.concurrent.Resolver;
import app.concurrent.Completer;

/** Resolver for a session's ready (kind 0) or released (kind 1) future. */
public final class SessionCompleter implements Resolver {
    public final VideoEncoderSession session;
    public final int kind;

    public SessionCompleter(final VideoEncoderSession session, final int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Object resolve(final Completer completer) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
