/*
 * Replies the wearable notification flow once the notification reached the device: a status map
 * {status: "sent"}.
 */
package app.bridge;

import app.bridge2.WearEngineHelper;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.wearengine.device.Device;

import io.flutter.plugin.common.MethodChannel;

/** The success listener of NotifyClient.notify (kind 2 of the flow's steps). */
public final class NotifySuccessListener implements OnSuccessListener {
    public final MethodChannel.Result callback;
    public final WearEngineHelper helper;
    public final Device device;
    public final int kind;

    public NotifySuccessListener(final MethodChannel.Result callback, final WearEngineHelper helper, final Device device, final int kind) {
        this.callback = callback;
        this.helper = helper;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void onSuccess(final Object result) {
        this.callback.success(WearEngineHelper.buildStatusMap(this.helper, "sent"));
    }
}
