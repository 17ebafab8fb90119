/*
 * Stand-in for the camera plugin's result wrapper handed to its callbacks: whether the call failed
 * and with what.
 */
package app.bridge;

/** A finished call's outcome as the plugin's callbacks read it. */
public final class FailureResult {
    public final boolean isFailure;
    public final Throwable exception;

    public FailureResult(final boolean isFailure, final Throwable exception) {
        this.isFailure = isFailure;
        this.exception = exception;
    }
}
