/*
 * Stand-in for a media library's sample value (library internal).
 */
package samples;

/** One media sample. */
public class Sample {
}
