/*
 * Stand-in for androidx.concurrent's CallbackToFutureAdapter pieces, under the app names the code
 * uses: the settable result a Completer completes.
 */
package app.concurrent;

import java.util.concurrent.CompletableFuture;

/** A result that is set once, as a value or a failure. */
public final class FutureSettable extends CompletableFuture<Object> {
}
