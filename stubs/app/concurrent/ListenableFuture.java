/*
 * Stand-in for androidx.concurrent's CallbackToFutureAdapter pieces, under the app names the code
 * uses: the future a resolver's caller gets back.
 */
package app.concurrent;

/** The caller's side of a Completer. */
public final class ListenableFuture {
    /** The completer that settles this future. */
    public final Completer completer;

    public ListenableFuture(final Completer completer) {
        this.completer = completer;
    }
}
