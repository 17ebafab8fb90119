/*
 * Combines capture conditions into one: none gives an EmptyCondition, a single one is returned as
 * is, and several are joined in an AllCondition.
 */
package app.gatt.codec;

import app.capture.CombinedCaptureController;
import app.capture.CaptureController;
import app.capture.EmptyCaptureController;
import java.util.Arrays;
import java.util.List;

public abstract class ConditionCombiner {
    public static CaptureController combine(CaptureController... controllers) {
        List list = Arrays.asList(controllers);
        return list.isEmpty() ? new EmptyCaptureController() : list.size() == 1 ? (CaptureController) list.get(0) : new CombinedCaptureController(list);
    }
}
