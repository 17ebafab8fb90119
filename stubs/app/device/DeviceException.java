/*
 * Stand-in for a plugin's pigeon error (code, message, details) that ResultMapper kind 12 and up
 * report in its own terms.
 */
package app.device;

/** A plugin error with a code, a message and details. */
public class DeviceException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public DeviceException(final String code, final String message, final Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
