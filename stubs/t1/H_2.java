/*
 * Stands in for a media period id (R8 name t1.H_2, media3 internals are not served); only
 * passed through by TaskRunnable2's default kind.
 */
package t1;

/** A type only passed through. */
public interface H_2 {
}
