/*
 * Jobs as the app joins them: the wearable notification flow on its channel and the button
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
    public void wearNotificationIsSentAndTheButtonComesBack() {
        // These static lists on the client fakes live across tests, so they are cleared to keep
        // earlier runs from leaking in.
        DeviceClient.devices.clear();
        NotifyClient.sent.clear();
        AuthClient.granted.clear();
        final DartSide dart = new DartSide().listen(MainActivity.WEAR_CHANNEL);
        final Map<String, Object> args = Map.of("title", "提醒", "text", "喝水", "buttons", List.of("好", "稍后", "不用"));
        // With no devices at all the call ends before asking for permission and answers
        // no_available_device.
        assertEquals(Map.of("status", "no_available_device"), dart.call(MainActivity.WEAR_CHANNEL, "sendNotification", args));
        DeviceClient.devices.add(new Device(false, 0));
        // Of the two devices, only this one is built with true; the first one stays listed.
        DeviceClient.devices.add(new Device(true, 0));
        // The user grants the missing permissions when asked; then the connected watch gets it.
        AuthClient.userAgrees = true;
        assertEquals(Map.of("status", "sent"), dart.call(MainActivity.WEAR_CHANNEL, "sendNotification", args));
        final Notification sent = NotifyClient.sent.get(0);
        // "稍后" is the second of the three buttons passed in; the notification holds it under key
        // 3.
        assertEquals("稍后", sent.buttonContents.get(3));
        // Plays the watch pressing that button; the reply to Dart is posted to the main looper,
        // and idling delivers it.
        sent.action.onResult(sent, 3);
        shadowOf(Looper.getMainLooper()).idle();
        final MethodCall reply = (MethodCall) dart.received.get(0);
        assertEquals("onWatchReply", reply.method);
        // Dart gets the button's text, not its number.
        assertEquals("稍后", reply.<String>argument("button"));
    }

    @Test
    public void inputEventsReachDart() {
        final DartSide dart = new DartSide().listen(MainActivity.INPUT_EVENTS_CHANNEL);
        // Key and motion events go through the activity's dispatch methods, as real input does.
        dart.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dart.activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3f, 4f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        dart.activity.inputDeviceWatcher.onInputDeviceAdded(7);
        assertEquals(List.of("onKeyEvent", "onMotionEvent", "onInputDevice"), dart.methods());
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, (int) ((MethodCall) dart.received.get(0)).<Integer>argument("keyCode"));
        // A key event that comes before the channel waits for it.
        final InputEventForwarder early = new InputEventForwarder();
        // Before a channel is attached, handleKeyEvent answers false and holds the event instead
        // of dropping it.
        assertEquals(false, early.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY), "media_session"));
        early.attach(new MethodChannel(dart.dart.getBinaryMessenger(), MainActivity.INPUT_EVENTS_CHANNEL));
        shadowOf(Looper.getMainLooper()).idle();
        // Once attached, the held event is sent as the fourth call, after the three above, and
        // keeps its source label.
        assertEquals("media_session", ((MethodCall) dart.received.get(3)).argument("source"));
    }

    @Test
    public void crashesAndProcessExitsAreLogged() throws Exception {
        // Cleared so the handler read below has to be the one installed when DartSide starts the
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(null);
        final ActivityManager am = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // The timestamp of 1000 ms becomes the header time 00:00:01.000Z, and REASON_ANR is
        // written as reason=anr.
        shadowOf(am).addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(1_000L).setPid(42)
                .setProcessName("chat.vibeforge.hutian").setDescription("input dispatching timed out").build());
        final DartSide dart = new DartSide();
        // Calls the handler directly rather than throwing, so the test thread keeps running to
        // read the log.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        final String log = new String(Files.readAllBytes(new File(dart.activity.getFilesDir(), CrashLog.FILE_NAME).toPath()));
        // The exit record comes first in the log, written at startup before the crash entry is
        // appended.
        assertTrue(log, log.startsWith("----- 1970-01-01T00:00:01.000Z process-exit -----\nreason=anr\n"));
        assertTrue(log, log.contains("pid=42\nprocess=chat.vibeforge.hutian\ndescription=input dispatching timed out\n"));
        assertTrue(log, log.contains(" uncaught -----\nthread=") && log.contains("IllegalStateException: boom"));
    }

    @Test
    public void tappedForegroundNotificationReachesTheTaskIsolate() {
        final DartSide dart = new DartSide().listen("test/foreground-task");
        final SessionHolder session = new SessionHolder();
        // The session's event sink is a channel on this engine, so whatever it forwards lands in
        // dart.received.
        session.eventSink = new MethodChannel(dart.dart.getBinaryMessenger(), "test/foreground-task");
        // The static session is set only while the intent is handled, and cleared afterward so
        // other tests don't see it.
        ForegroundService.D = session;
        final Intent launch = dart.activity.getPackageManager().getLaunchIntentForPackage(dart.activity.getPackageName());
        // A launch intent whose intentData is onNotificationPressed is treated as a tap on the
        // foreground-task notification.
        dart.controller.newIntent(launch.putExtra("intentData", "onNotificationPressed"));
        ForegroundService.D = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onNotificationPressed"), dart.methods());
    }
}
