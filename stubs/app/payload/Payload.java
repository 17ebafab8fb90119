/*
 * Stand-in for a media payload; only stored.
 */
package app.payload;

/** A payload. */
public final class Payload {
}
