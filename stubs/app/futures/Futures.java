/*
 * Stand-in for a CameraX Futures helpers (callbacks, cancellation shielding): their logic is not
 * in the repo.
 */
package app.futures;

import app.async.AsyncResult;
import app.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

/** Attaches callbacks to futures and wraps them. */
public final class Futures {
    private Futures() {
    }

    /** Runs the callback on the executor once the future completes. */
    public static void addCallback(final Object future, final Object callback, final Executor executor) {
        throw new UnsupportedOperationException("not part of this build");
    }

    /** A view of the future whose cancellation does not reach the original. */
    public static AsyncResult nonCancellationPropagating(final ListenableFuture future) {
        throw new UnsupportedOperationException("not part of this build");
    }

    /** An already completed future holding value. */
    public static ListenableFuture wrap(final Object value) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
