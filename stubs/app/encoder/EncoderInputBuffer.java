/*
 * Stand-in for a CameraX encoder input buffer.
 */
package app.encoder;

/** One input buffer of an encoder. */
public class EncoderInputBuffer {
}
