/*
 * Stand-in for a media3 load event info type (obfuscated t1.z_2); only passed through.
 */
package t1;

/** A load event info. */
public final class z_2 {
}
