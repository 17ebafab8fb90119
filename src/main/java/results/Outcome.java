/*
 * A finished call's result as one value: either a success value or a failure made by
 * app.gatt.codec.Failures.create.
 */
package results;

/**
 * Boxes a result value (success value or failure).
 */
public final class Outcome {
    public final Object value;

    private Outcome(final Object value) {
        this.value = value;
    }

    public static Outcome wrap(final Object value) {
        return new Outcome(value);
    }

    /** The exception a failure value carries, or null for a success value. */
    public static Throwable failureOf(final Object value) {
        return value instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) value).exception : null;
    }
}
