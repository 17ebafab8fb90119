/*
 * Stand-in for a CameraX internal: the failure a frame's analysis future completes with when the
 * use case is detached.
 */
package errors;

/** Analysis could not run. */
public class AnalysisException extends Exception {
    public AnalysisException(final String message) {
        super(message);
    }
}
