/*
 * Stand-in for the Huawei Wear Engine's permissions (not served).
 */
package com.huawei.wearengine.auth;

/** What the app may do with the user's wearables. */
public enum Permission {
    DEVICE_MANAGER, NOTIFY
}
