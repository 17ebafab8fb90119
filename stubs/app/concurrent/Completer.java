/*
 * Stand-in for androidx.concurrent's CallbackToFutureAdapter pieces, under the app names the code
 * uses: the completer a resolver settles.
 */
package app.concurrent;

/** Settles the future it belongs to with a value or a failure. */
public final class Completer {
    /** The settable result behind the future. */
    public FutureSettable settable;
    /** The future handed back to the caller. */
    public ListenableFuture future;
    /** A label for the future: the resolver's class, or what resolve returned. */
    public Object value;

    /** Completes the future with the value. */
    public boolean set(final Object result) {
        return settable.complete(result);
    }

    /** Completes the future with the failure. */
    public boolean setException(final Throwable error) {
        return settable.completeExceptionally(error);
    }
}
