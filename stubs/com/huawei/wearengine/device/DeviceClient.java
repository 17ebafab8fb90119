/*
 * Stand-in for the Huawei Wear Engine's DeviceClient (not served): the paired devices are a static
 * list.
 */
package com.huawei.wearengine.device;

import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/** Lists the user's wearables. */
public class DeviceClient {
    public static final List<Device> devices = new ArrayList<>();

    public Task<Boolean> hasAvailableDevices() {
        return Task.success(!devices.isEmpty());
    }

    public Task<List<Device>> getCommonDevice() {
        return Task.success(new ArrayList<>(devices));
    }
}
