/*
 * Builds a ListenableFuture around a fresh Completer and returns it. The future and the completer
 * are linked to each other before the resolver receives the completer.
 */
package app.gatt.codec;

import app.concurrent.Resolver;
import app.concurrent.Completer;
import app.concurrent.FutureSettable;
import app.concurrent.ListenableFuture;

public abstract class ExecutionHelper {
    public static ListenableFuture execute(Resolver resolver) {
        Completer completer = new Completer();
        completer.settable = new FutureSettable();
        ListenableFuture listenableFuture = new ListenableFuture(completer);
        completer.future = listenableFuture;
        // The resolver's class is the default value. A non-null result from resolve replaces it.
        completer.value = resolver.getClass();
        try {
            Object result = resolver.resolve(completer);
            if (result != null) {
                completer.value = result;
            }
        } catch (Exception e) {
            // An exception thrown by resolve completes the future exceptionally instead of
            // reaching the caller.
            listenableFuture.completer.setException(e);
        }
        return listenableFuture;
    }
}
