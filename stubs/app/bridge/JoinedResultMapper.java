/*
 * Stand-in for CameraX's mapping of joined capture results onto their requests: its logic is not
 * in the repo, so resolving fails the future at once.
 */
package app.bridge;

import app.callbacks.CallbackHolder;
import app.concurrent.Resolver;
import app.concurrent.Completer;
import app.concurrent.ListenableFuture;
import java.util.List;

/** Resolver that would map the joined results back to the requests' callbacks. */
public final class JoinedResultMapper implements Resolver {
    public final ListenableFuture joined;
    public final CallbackHolder callbacks;
    public final List requests;
    public final int kind;

    public JoinedResultMapper(final ListenableFuture joined, final CallbackHolder callbacks, final List requests, final int kind) {
        this.joined = joined;
        this.callbacks = callbacks;
        this.requests = requests;
        this.kind = kind;
    }

    @Override
    public Object resolve(final Completer completer) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
