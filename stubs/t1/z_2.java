/*
 * Stands in for a load event info (R8 name t1.z_2, media3 internals are not served); only
 * passed through by TaskRunnable2's default kind.
 */
package t1;

/** A type only passed through. */
public interface z_2 {
}
