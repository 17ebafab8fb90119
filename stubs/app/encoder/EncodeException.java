/*
 * Stand-in for a CameraX encoder error.
 */
package app.encoder;

/** An encoder failure with its message and cause. */
public class EncodeException extends Exception {
    public EncodeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
