/*
 * Stand-in for a CameraX immediate failed future.
 */
package app.futures;

import app.async.AsyncResult;

/** A future that has already failed with the given cause. */
public final class ImmediateFailedFuture implements AsyncResult {
    public final int kind;
    /** Why it failed. */
    public final Throwable cause;

    public ImmediateFailedFuture(final int kind, final Throwable cause) {
        this.kind = kind;
        this.cause = cause;
    }
}
