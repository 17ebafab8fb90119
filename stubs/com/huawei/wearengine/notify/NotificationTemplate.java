/*
 * Stand-in for the Huawei Wear Engine's notification templates (not served).
 */
package com.huawei.wearengine.notify;

/** A notification layout. */
public enum NotificationTemplate {
    NOTIFICATION_TEMPLATE_THREE_BUTTONS
}
