/*
 * Stand-in for a CameraX/Guava-style future result type.
 */
package app.async;

/** A future result as the recorder's callbacks see it. */
public interface AsyncResult {
}
