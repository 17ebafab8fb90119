/*
 * Stand-in for media3's TrackOutput (obfuscated B1.O_2); only passed through.
 */
package B1;

/** Receives the samples of one track. */
public interface O_2 {
}
