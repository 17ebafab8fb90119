/*
 * Stand-in for media3's FormatHolder; only passed through.
 */
package app.decoder;

/** Holds a format read from a stream. */
public final class FormatHolder {
}
