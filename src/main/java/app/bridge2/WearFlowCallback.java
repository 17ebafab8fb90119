/*
 * Drives the steps of sending a three-button notification to a wearable, one success callback per
 * step chosen by step. Step 0 takes the device-availability result and starts a permission check.
 * Step 1 inspects the grants and either fetches the common devices or asks for the missing
 * permissions. The device-list step picks a connected device that can take notifications and sends
 * the notification. Each step registers the next WearFlowCallback plus a failure callback on the
 * next Task. Dead ends reply on the result with a status map, and later replies are left
 * to the chained listeners.
 */
package app.bridge2;

import chat.vibeforge.hutian.MainActivity;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.auth.Permission;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.notify.Notification;
import com.huawei.wearengine.notify.NotificationTemplate;

import app.bridge.NotifySuccessListener;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WearFlowCallback implements OnSuccessListener {
    /**
     * 0 handles device availability, 1 handles permission grants, and any other value handles the
     * device list.
     */
    public final int step;
    public final MethodChannel.Result callback;
    public final WearEngineHelper helper;
    public final String title;
    public final String text;
    public final List<String> buttonLabels;

    public WearFlowCallback(MethodChannel.Result callback, WearEngineHelper helper, String title, String text,
            List<String> buttonLabels, int step) {
        this.step = step;
        this.callback = callback;
        this.helper = helper;
        this.title = title;
        this.text = text;
        this.buttonLabels = buttonLabels;
    }

    @Override
    public void onSuccess(Object value) {
        switch (step) {
            case 0: {
                // A null or false result counts as no available device.
                boolean hasDevice = Boolean.TRUE.equals((Boolean) value);
                if (!hasDevice) {
                    callback.success(WearEngineHelper.buildStatusMap(helper, "no_available_device"));
                } else {
                    Task task = HiWear.getAuthClient(helper.activity).checkPermissions(WearEngineHelper.PERMISSIONS);
                    // The five-argument constructor fixes step to 1, so this instance handles the
                    // permission-check result.
                    task.addOnSuccessListener(new WearFlowCallback(helper, title, text, buttonLabels, callback));
                    // Failure step 1 replies with a permission_check error.
                    task.addOnFailureListener(new WearFailureCallback(callback, helper, 1));
                }
                return;
            }
            case 1: {
                Boolean[] grants = (Boolean[]) value;
                MainActivity activity = helper.activity;
                // Starts false so that a null grant array counts as missing permissions. An empty
                // array counts as all granted, while [true, false] or [true, null] does not.
                boolean hasAll = false;
                if (grants != null) {
                    hasAll = true;
                    for (Boolean grant : grants) {
                        if (!Boolean.TRUE.equals(grant)) {
                            hasAll = false;
                            break;
                        }
                    }
                }
                if (hasAll) {
                    Task commonDevice = HiWear.getDeviceClient(activity).getCommonDevice();
                    commonDevice.addOnSuccessListener(
                            new WearFlowCallback(callback, helper, title, text, buttonLabels, 2));
                    commonDevice.addOnFailureListener(new FailureCallback(callback, helper, 0));
                    return;
                }
                WearPermissionCallback requestCallback =
                        new WearPermissionCallback(helper, title, text, buttonLabels, callback);
                AuthClient authClient = HiWear.getAuthClient(activity);
                Permission[] permissions = WearEngineHelper.PERMISSIONS;
                // Passes a copy of the shared static PERMISSIONS array. The request result goes to
                // WearPermissionCallback, which carries the same title, text, labels and
                // channel, and a failure replies with permission_request.
                authClient.requestPermission(requestCallback, Arrays.copyOf(permissions, permissions.length))
                        .addOnFailureListener(new WearFailureCallback(callback, helper, 2));
                return;
            }
            default: {
                List devices = (List) value;
                // A null device list is treated as empty and ends in no_connected_notify_device.
                Iterator iterator = (devices == null ? Collections.emptyList() : devices).iterator();
                Device device = null;
                while (iterator.hasNext()) {
                    Device candidate = (Device) iterator.next();
                    // Takes the first device in list order that is connected and whose notify
                    // capability is not 1.
                    if (candidate.isConnected() && candidate.getNotifyCapability() != 1) {
                        device = candidate;
                        break;
                    }
                }
                if (device == null) {
                    callback.success(WearEngineHelper.buildStatusMap(helper, "no_connected_notify_device"));
                } else {
                    HashMap<Integer, String> labels = new HashMap<>();
                    // buttonLabels needs at least three entries; they fill button keys 2, 3 and 4
                    // in order.
                    labels.put(2, buttonLabels.get(0));
                    labels.put(3, buttonLabels.get(1));
                    labels.put(4, buttonLabels.get(2));
                    WearNotificationAction action = new WearNotificationAction(0, buttonLabels, helper);
                    MainActivity activity = helper.activity;
                    Notification notification = new Notification.Builder()
                            .setTemplateId(NotificationTemplate.NOTIFICATION_TEMPLATE_THREE_BUTTONS)
                            .setPackageName(activity.getPackageName())
                            .setTitle(title.length() > 28 ? title.substring(0, 28) : title)
                            .setText(text.length() > 400 ? text.substring(0, 400) : text)
                            .setButtonContents(labels)
                            .setAction(action)
                            .build();
                    Task task = HiWear.getNotifyClient(activity).notify(device, notification);
                    // The success reply is left to NotifySuccessListener, which is given the
                    // chosen device.
                    task.addOnSuccessListener(new NotifySuccessListener(callback, helper, device, 2));
                    task.addOnFailureListener(new FailureCallback(callback, helper, 1));
                }
                return;
            }
        }
    }

    /**
     * Constructor for the permission-check step. The channel is the last argument here, unlike in
     * the main constructor.
     */
    public WearFlowCallback(WearEngineHelper helper, String title, String text, List<String> buttonLabels,
            MethodChannel.Result callback) {
        step = 1;
        this.helper = helper;
        this.title = title;
        this.text = text;
        this.buttonLabels = buttonLabels;
        this.callback = callback;
    }
}
