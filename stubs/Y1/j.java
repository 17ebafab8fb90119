/*
 * Stand-in for media3's SubtitleParser.Factory (obfuscated Y1.j); only passed through.
 */
package Y1;

/** Makes subtitle parsers. */
public interface j {
}
