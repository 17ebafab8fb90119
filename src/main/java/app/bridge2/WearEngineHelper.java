/*
 * Shared helpers report Wear Engine outcomes as plain maps sent back to the caller. buildErrorMap
 * turns an exception into status, stage and errorCode entries. Known Wear Engine error codes map
 * to specific status keys, and everything else becomes sdk_error. buildStatusMap wraps a bare
 * status string. The instance holds the activity, a main-thread handler and an event sink field,
 * and the permissions array lists the device-manager and notify permissions.
 */
package app.bridge2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import chat.vibeforge.hutian.MainActivity;

import com.huawei.wearengine.WearEngineException;
import com.huawei.wearengine.auth.Permission;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WearEngineHelper {
    public static final Permission[] PERMISSIONS = {Permission.DEVICE_MANAGER, Permission.NOTIFY};
    public final MainActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MethodChannel eventSink;

    public WearEngineHelper(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public static LinkedHashMap buildErrorMap(String stage, Exception exception) {
        // Exceptions that are not WearEngineException get a null code. That null falls through to
        // sdk_error and is still stored in the map as errorCode null.
        Integer errorCode = exception instanceof WearEngineException ? Integer.valueOf(((WearEngineException) exception).getErrorCode()) : null;
        // Wear Engine error codes mapped to status keys
        String status;
        if (errorCode != null && errorCode.intValue() == 2) {
            status = "health_app_missing";
        } else if (errorCode != null && errorCode.intValue() == 3) {
            status = "health_login_required";
        } else if (errorCode != null && errorCode.intValue() == 4) {
            status = "no_available_device";
        } else if (errorCode != null && errorCode.intValue() == 8) {
            status = "service_not_approved";
        } else if ((errorCode != null && errorCode.intValue() == 7) || (errorCode != null && errorCode.intValue() == 9)) {
            status = "permission_required";
        } else if (errorCode != null && errorCode.intValue() == 14) {
            status = "health_app_outdated";
        } else if (errorCode != null && errorCode.intValue() == 15) {
            status = "health_background_blocked";
        } else if (errorCode != null && errorCode.intValue() == 16) {
            status = "no_connected_notify_device";
        } else if (errorCode != null && errorCode.intValue() == 18) {
            status = "notify_not_supported";
        } else if (errorCode != null && errorCode.intValue() == 19) {
            status = "service_timeout";
        } else {
            status = "sdk_error";
        }
        Log.e("WearEngineWatchReply", "Wear Engine 调用失败 stage=" + stage + " code=" + errorCode, exception);
        Map details = MapsKt.mapOf(new Pair("stage", stage), new Pair("errorCode", errorCode));
        Map statusEntry = MapsKt.mapOf(new Pair("status", status));
        // Status is inserted first and stage and errorCode are appended after it, so the
        // LinkedHashMap iterates as status, stage, errorCode. Example: code 4 at stage notify
        // gives {status=no_available_device, stage=notify, errorCode=4}.
        LinkedHashMap result = new LinkedHashMap(statusEntry);
        result.putAll(details);
        return result;
    }

    public static LinkedHashMap buildStatusMap(WearEngineHelper wearEngineHelper, String status) {
        Map noDetails = MapsKt.emptyMap();
        // Calling getClass only forces a NullPointerException when the helper is null. No other
        // instance state is used.
        wearEngineHelper.getClass();
        Map statusEntry = MapsKt.mapOf(new Pair("status", status));
        LinkedHashMap result = new LinkedHashMap(statusEntry);
        // Appending the empty map adds nothing, so the result holds the single status entry.
        result.putAll(noDetails);
        return result;
    }
}
