/*
 * Error carried back to Dart in a failed result: an error code, a message and optional details.
 */
package app.bridge;

/**
 * Channel error with public code, message and details, as the reply encoders read them.
 */
public class ServiceException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public ServiceException(final String code, final String message, final Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
