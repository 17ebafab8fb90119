/*
 * Stand-in for CameraX's timed future join: its logic is not in the repo, so resolving fails the
 * future at once.
 */
package app.async;

import app.callbacks.CompletionListener;
import app.concurrent.Resolver;
import app.concurrent.Completer;
import app.concurrent.ListenableFuture;

/** Resolver that would settle with the joined future's result or fail after the timeout. */
public final class TimeoutFuture implements Resolver {
    public final ListenableFuture future;
    public final CompletionListener listener;
    public final long timeoutMillis;
    public final int kind;

    public TimeoutFuture(final ListenableFuture future, final CompletionListener listener, final long timeoutMillis, final int kind) {
        this.future = future;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
        this.kind = kind;
    }

    @Override
    public Object resolve(final Completer completer) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
