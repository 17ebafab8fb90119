/*
 * Stand-in for a CameraX listener/scheduler passed with a timed future join.
 */
package app.callbacks;

/** Passed to TimeoutFuture with the joined future. */
public interface CompletionListener {
}
