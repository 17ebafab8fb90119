/*
 * Stand-in for a CameraX encoder byte-buffer input.
 */
package app.encoder;

/** An encoder input tied to its session. */
public class EncoderInputImpl {
    public EncoderSession session;
}
