/*
 * Stand-in for a CameraX/androidx.concurrent completer-backed future.
 */
package app.futures;

/** A future that can be cancelled. */
public interface CompleterFuture {
    boolean cancel(boolean mayInterrupt);
}
