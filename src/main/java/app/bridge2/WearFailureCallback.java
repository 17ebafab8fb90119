/*
 * Replies on the channel with an error map tagged by the step that failed in the wearable
 * notification flow.
 */
package app.bridge2;

import com.huawei.hmf.tasks.OnFailureListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;

public final class WearFailureCallback implements OnFailureListener {
    public final int step;
    public final MethodChannel.Result callback;

    public WearFailureCallback(MethodChannel.Result callback, WearEngineHelper helper, int step) {
        this.step = step;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception error) {
        // 0 tags the error device_check, 1 tags it permission_check, and any other value tags it
        // permission_request.
        switch (step) {
            case 0: {
                LinkedHashMap map = WearEngineHelper.buildErrorMap("device_check", error);
                callback.success(map);
                return;
            }
            case 1: {
                LinkedHashMap map = WearEngineHelper.buildErrorMap("permission_check", error);
                callback.success(map);
                return;
            }
            default: {
                LinkedHashMap map = WearEngineHelper.buildErrorMap("permission_request", error);
                callback.success(map);
                return;
            }
        }
    }
}
