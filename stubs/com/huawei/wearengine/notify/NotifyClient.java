/*
 * Stand-in for the Huawei Wear Engine's NotifyClient (not served): sent notifications are kept in a
 * static list, where the simulated wearable's button presses start from.
 */
package com.huawei.wearengine.notify;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.device.Device;

import java.util.ArrayList;
import java.util.List;

/** Sends notifications to a wearable. */
public class NotifyClient {
    public static final List<Notification> sent = new ArrayList<>();

    public Task<Void> notify(final Device device, final Notification notification) {
        sent.add(notification);
        return Task.success(null);
    }
}
