/*
 * Stand-in for CameraX's Futures helpers (immediate future, all-as-list), built on the app's
 * Completer futures.
 */
package app.async;

import app.concurrent.ListenableFuture;
import app.gatt.codec.ExecutionHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Makes futures from values and joins lists of futures. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** A future already completed with the value. */
    public static ListenableFuture asFuture(final Object value) {
        return ExecutionHelper.execute(completer -> {
            completer.set(value);
            return null;
        });
    }

    /** A future of the list of all results, in order; it fails as soon as one of them fails. */
    public static ListenableFuture allAsList(final List futures) {
        return ExecutionHelper.execute(completer -> {
            final List<CompletableFuture<Object>> parts = new ArrayList<>();
            for (final Object future : futures) {
                parts.add(((ListenableFuture) future).completer.settable);
            }
            CompletableFuture.allOf(parts.toArray(new CompletableFuture[0])).whenComplete((ignored, error) -> {
                if (error != null) {
                    completer.setException(error.getCause() != null ? error.getCause() : error);
                } else {
                    final List<Object> results = new ArrayList<>();
                    parts.forEach(part -> results.add(part.join()));
                    completer.set(results);
                }
            });
            return null;
        });
    }
}
