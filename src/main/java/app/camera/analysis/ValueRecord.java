/*
 * Abstract value wrapper with a helper that null-checks a value and formats it as "<label> value:
 * <value>".
 */
package app.camera.analysis;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ValueRecord {
    public abstract Object getValue();

    public abstract ValueRecord withCallback(String label, Function1 invocable);

    public static String describeValue(String label, Object value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return label + " value: " + value;
    }
}
