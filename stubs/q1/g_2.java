/*
 * Stands in for a media load data (R8 name q1.g_2, media3 internals are not served); only
 * passed through by TaskRunnable2's default kind.
 */
package q1;

/** A type only passed through. */
public interface g_2 {
}
