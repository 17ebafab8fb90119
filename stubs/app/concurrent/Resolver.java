/*
 * Stand-in for androidx.concurrent's CallbackToFutureAdapter pieces, under the app names the code
 * uses: the resolver that receives the completer.
 */
package app.concurrent;

/** Starts work that settles the completer; may return a label for the future. */
public interface Resolver {
    Object resolve(Completer completer) throws Exception;
}
