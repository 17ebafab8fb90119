/*
 * Stand-in for a media3 callback type (obfuscated d1.A_2); only passed through.
 */
package d1;

/** A callback handed to a listener holder. */
public interface A_2 {
}
