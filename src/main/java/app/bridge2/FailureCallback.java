/*
 * Reports a failed asynchronous Wear Engine call back over a message channel. On failure it builds
 * an error map tagged with a stage and sends that map as the channel's result. The stage is
 * "device_list" when kind is 0 and "notify" for any other kind. Kind is fixed at construction, so
 * each instance serves one kind of call.
 */
package app.bridge2;

import com.huawei.hmf.tasks.OnFailureListener;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class FailureCallback implements OnFailureListener {
    // 0: device list query, otherwise notification send
    public final int kind;
    public final MethodChannel.Result callback;
    public final WearEngineHelper helper;

    public FailureCallback(MethodChannel.Result callback, WearEngineHelper helper, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.helper = helper;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNull(exception);
                WearEngineHelper wearEngineHelper = this.helper;
                // Calling getClass only forces a NullPointerException when the helper is null.
                // buildErrorMap is static, so the helper's state is never read.
                wearEngineHelper.getClass();
                LinkedHashMap errorMap = WearEngineHelper.buildErrorMap("device_list", exception);
                this.callback.success(errorMap);
                break;
            default:
                Intrinsics.checkNotNull(exception);
                WearEngineHelper wearEngineHelper2 = this.helper;
                wearEngineHelper2.getClass();
                LinkedHashMap errorMap2 = WearEngineHelper.buildErrorMap("notify", exception);
                this.callback.success(errorMap2);
                break;
        }
    }
}
