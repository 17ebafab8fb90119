/*
 * Stand-in for a CameraX/androidx.concurrent completer.
 */
package app.futures;

/** Settles a future with a value. */
public interface FutureCompleter {
    boolean set(Object value);
}
