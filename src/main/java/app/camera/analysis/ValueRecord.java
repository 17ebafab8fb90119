/*
 * Abstract value wrapper with a helper that null-checks a value and formats it as "<lb> value:
 * <value>".
 */
package app.camera.analysis;

import functions.Invocable;
import runtime.Checks;

public abstract class ValueRecord {
    public abstract Object getValue();

    public abstract ValueRecord withCallback(String lb, Invocable invocable);

    public static String describeValue(String lb, Object value) {
        Checks.checkParamNotNull("value", value);
        return lb + " value: " + value;
    }
}
