/*
 * Stand-in for the Huawei Wear Engine's notification Action (not served): told which button the
 * user pressed on the wearable.
 */
package com.huawei.wearengine.notify;

/** Feedback on a sent notification. */
public interface Action {
    void onResult(Notification notification, int feedback);

    void onError(Notification notification, int errorCode, String errorMessage);
}
