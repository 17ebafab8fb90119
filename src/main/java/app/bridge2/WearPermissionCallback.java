/*
 * Takes the user's answer to the Wear Engine permission request of the wearable notification flow:
 * when granted the flow goes on to the device list, otherwise it replies permission_denied.
 */
package app.bridge2;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.auth.AuthCallback;
import com.huawei.wearengine.auth.Permission;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/** The AuthCallback of WearFlowCallback's permission step. */
public final class WearPermissionCallback implements AuthCallback {
    public final WearEngineHelper helper;
    public final String title;
    public final String text;
    public final List<String> buttonLabels;
    public final MethodChannel.Result callback;

    public WearPermissionCallback(final WearEngineHelper helper, final String title, final String text,
            final List<String> buttonLabels, final MethodChannel.Result callback) {
        this.helper = helper;
        this.title = title;
        this.text = text;
        this.buttonLabels = buttonLabels;
        this.callback = callback;
    }

    @Override
    public void onOk(final Permission[] permissions) {
        final Task task = HiWear.getDeviceClient(this.helper.activity).getCommonDevice();
        task.addOnSuccessListener(new WearFlowCallback(this.callback, this.helper, this.title, this.text, this.buttonLabels, 2));
        task.addOnFailureListener(new FailureCallback(this.callback, this.helper, 0));
    }

    @Override
    public void onCancel() {
        this.callback.success(WearEngineHelper.buildStatusMap(this.helper, "permission_denied"));
    }
}
