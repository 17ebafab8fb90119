/*
 * Stand-in for a Huawei Wear Engine device (not served): a paired wearable, connected or not.
 */
package com.huawei.wearengine.device;

/** A paired wearable. */
public class Device {
    private final boolean connected;
    private final int notifyCapability;

    public Device(final boolean connected, final int notifyCapability) {
        this.connected = connected;
        this.notifyCapability = notifyCapability;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /** 1 means the device cannot show notifications. */
    public int getNotifyCapability() {
        return this.notifyCapability;
    }
}
