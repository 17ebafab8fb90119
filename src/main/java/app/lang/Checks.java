/*
 * Null and equality checks that the app's value classes and tasks call, as Kotlin's Intrinsics
 * does them.
 */
package app.lang;

import kotlin.jvm.internal.Intrinsics;

/** Checks used by generated equals methods and parameter checks. */
public final class Checks {
    private Checks() {
    }

    /** Null-safe equality. */
    public static boolean areEqual(final Object first, final Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws NullPointerException naming the parameter when the value is null. */
    public static void checkNotNull(final String name, final Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
