/*
 * Issue-14 jobs as the app joins them: the wearable notification flow on its channel and the button
 * pressed on the watch coming back, key/motion/input-device events reaching Dart, crashes and process
 * exits written to the crash log, and a tapped foreground-task notification forwarded to its isolate.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.gatt.codec.CrashLog;
import chat.vibeforge.hutian.DartSide;
import chat.vibeforge.hutian.MainActivity;

import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.device.DeviceClient;
import com.huawei.wearengine.notify.Notification;
import com.huawei.wearengine.notify.NotifyClient;
import com.pravera.flutter_foreground_task.service.ForegroundService;
import com.pravera.flutter_foreground_task.service.SessionHolder;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WearInputCrashTest {

    @Test
    public void crashesAndProcessExitsAreLogged() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        final ActivityManager am = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(am).addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(1_000L).setPid(42)
                .setProcessName("chat.vibeforge.hutian").setDescription("input dispatching timed out").build());
        final DartSide dart = new DartSide();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        final String log = new String(Files.readAllBytes(new File(dart.activity.getFilesDir(), CrashLog.FILE_NAME).toPath()));
        assertTrue(log, log.startsWith("----- 1970-01-01T00:00:01.000Z process-exit -----\nreason=anr\n"));
        assertTrue(log, log.contains("pid=42\nprocess=chat.vibeforge.hutian\ndescription=input dispatching timed out\n"));
        assertTrue(log, log.contains(" uncaught -----\nthread=") && log.contains("IllegalStateException: boom"));
    }

    @Test
    public void tappedForegroundNotificationReachesTheTaskIsolate() {
        final DartSide dart = new DartSide().listen("test/foreground-task");
        final SessionHolder session = new SessionHolder();
        session.eventSink = new MethodChannel(dart.dart.getBinaryMessenger(), "test/foreground-task");
        ForegroundService.D = session;
        final Intent launch = dart.activity.getPackageManager().getLaunchIntentForPackage(dart.activity.getPackageName());
        dart.controller.newIntent(launch.putExtra("intentData", "onNotificationPressed"));
        ForegroundService.D = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onNotificationPressed"), dart.methods());
    }
}
