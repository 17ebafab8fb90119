/*
 * Stand-in for a media3 media period id type (obfuscated t1.H_2); only passed through.
 */
package t1;

/** A media period id. */
public final class H_2 {
}
