/*
 * Argument and state checks used by the camera/recording code.
 */
package app.check;

/** State checks that throw IllegalStateException with the caller's message. */
public final class Preconditions {
    private Preconditions() {
    }

    /** Throws IllegalStateException with the message when the condition is false. */
    public static void checkState(final String message, final boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
