/*
 * Stand-in for the media3 object told about spatializer changes (obfuscated w1.p_2); only passed
 * through.
 */
package w1;

/** Receives spatializer state changes. */
public interface p_2 {
}
