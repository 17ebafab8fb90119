/*
 * Combines capture conditions into one: none gives an EmptyCondition, a single one is returned as
 * is, and several are joined in an AllCondition.
 */
package app.gatt.codec;

import app.capture.AllCondition;
import app.capture.CaptureController;
import app.capture.EmptyCondition;
import java.util.Arrays;
import java.util.List;

public abstract class ConditionCombiner {
    public static CaptureController combine(CaptureController... controllers) {
        List list = Arrays.asList(controllers);
        return list.isEmpty() ? new EmptyCondition() : list.size() == 1 ? (CaptureController) list.get(0) : new AllCondition(list);
    }
}
