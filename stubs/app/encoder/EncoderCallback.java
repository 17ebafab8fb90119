/*
 * Stand-in for a CameraX encoder callback.
 */
package app.encoder;

/** Told about encoder errors. */
public interface EncoderCallback {
    void onEncodeError(EncodeException error);
}
