/*
 * Turns an exception into a failure value that an Outcome can carry.
 */
package app.gatt.codec;

/**
 * Failure values, as the Kotlin runtime makes them.
 */
public final class Failures {
    private Failures() {
    }

    /** The Kotlin runtime's failure wrapper for {@code exception}. */
    public static Object create(final Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
