/*
 * Stand-in for the Huawei Wear Engine's permission-request callback (not served).
 */
package com.huawei.wearengine.auth;

/** Told whether the user granted the requested permissions. */
public interface AuthCallback {
    void onOk(Permission[] permissions);

    void onCancel();
}
