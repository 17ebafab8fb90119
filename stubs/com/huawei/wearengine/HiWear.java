/*
 * Stand-in for the Huawei Wear Engine's entry point (not served). There is one simulated wearable
 * world per process: the clients' static state says which devices are paired, which permissions
 * the user granted and what was sent.
 */
package com.huawei.wearengine;

import android.content.Context;

import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.device.DeviceClient;
import com.huawei.wearengine.notify.NotifyClient;

/** Hands out the Wear Engine clients. */
public class HiWear {
    public static AuthClient getAuthClient(final Context context) {
        return new AuthClient();
    }

    public static DeviceClient getDeviceClient(final Context context) {
        return new DeviceClient();
    }

    public static NotifyClient getNotifyClient(final Context context) {
        return new NotifyClient();
    }
}
