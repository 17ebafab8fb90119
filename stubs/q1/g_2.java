/*
 * Stand-in for a media3 media load data type (obfuscated q1.g_2); only passed through.
 */
package q1;

/** A media load data. */
public final class g_2 {
}
