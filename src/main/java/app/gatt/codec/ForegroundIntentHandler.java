/*
 * Forwards a launcher start that carries the "onNotificationPressed" extra to the running
 * foreground service's session. It sends that string through the session's event sink only when a
 * session exists and is not closed. Any exception on the way is caught and logged under the
 * "ForegroundService" tag, so the launch itself never fails here.
 */
package app.gatt.codec;

import android.content.Intent;
import android.util.Log;

import com.pravera.flutter_foreground_task.service.SessionHolder;
import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Intrinsics;
import com.pravera.flutter_foreground_task.service.ForegroundService;

public abstract class ForegroundIntentHandler {
    // Forwards "onNotificationPressed" when the app is opened from the launcher with that intent extra.
    public static void handleLauncherIntent(Intent intent) {
        try {
            if (intent != null && Intrinsics.areEqual(intent.getAction(), "android.intent.action.MAIN")) {
                // Android returns null from getCategories when the intent has no categories; the
                // resulting NullPointerException ends up in the catch block below.
                if (intent.getCategories().contains("android.intent.category.LAUNCHER")) {
                    String intentData = intent.getStringExtra("intentData");
                    if (Intrinsics.areEqual(intentData, "onNotificationPressed")) {
                        // The static holder is read once into a local, so the null check, the
                        // closed check and the send all use the same session.
                        SessionHolder sessionHolder = ForegroundService.D;
                        if (sessionHolder != null) {
                            if (!sessionHolder.closed) {
                                ((MethodChannel) sessionHolder.eventSink).invokeMethod(intentData, null, null);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ForegroundService", e.getMessage(), e);
        }
    }
}
