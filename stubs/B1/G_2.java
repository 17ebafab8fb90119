/*
 * Stand-in for media3's SeekMap (obfuscated B1.G_2); only passed through.
 */
package B1;

/** Where a stream can be seeked. */
public interface G_2 {
}
