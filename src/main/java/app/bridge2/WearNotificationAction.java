/*
 * Relays what the user did with a three-button notification on the wearable: the pressed button's
 * label (feedback 2, 3, 4 = buttons 1-3), or a dismissal (0) or deletion (1), goes to Dart as the
 * event "onWatchReply" through DispatchTask kind 8 on the main thread.
 */
package app.bridge2;

import android.util.Log;

import app.capture.DispatchTask;

import com.huawei.wearengine.notify.Action;
import com.huawei.wearengine.notify.Notification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The notification Action set by WearFlowCallback (kind 0). */
public final class WearNotificationAction implements Action {
    public final int kind;
    public final List<String> buttonLabels;
    public final WearEngineHelper helper;

    public WearNotificationAction(final int kind, final List<String> buttonLabels, final WearEngineHelper helper) {
        this.kind = kind;
        this.buttonLabels = buttonLabels;
        this.helper = helper;
    }

    @Override
    public void onResult(final Notification notification, final int feedback) {
        final Map<String, Object> map = new HashMap<>();
        map.put("feedback", feedback);
        map.put("button", feedback >= 2 && feedback <= 4 ? this.buttonLabels.get(feedback - 2) : null);
        this.helper.handler.post(new DispatchTask(this.helper, "onWatchReply", map, 8));
    }

    @Override
    public void onError(final Notification notification, final int errorCode, final String errorMessage) {
        Log.e("WearEngineWatchReply", "手表通知回调失败 code=" + errorCode + " " + errorMessage);
    }
}
