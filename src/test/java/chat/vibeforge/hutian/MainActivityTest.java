/*
 * MainActivity's own channel jobs, called as Dart calls them: the one-shot handoffs, the app-settings
 * pair, the notification sound, unknown methods, and USB events parked until the listener registers.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/**
 * Calls the activity's channels as Dart would, on the Robolectric main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String channel(final int kind) {
        return MainActivity.CHANNEL_NAMES.get(kind);
    }

    @Test
    public void parkedHandoffsAreReturnedOnce() {
        final DartSide dart = new DartSide();
        // Parks values straight in the activity's fields instead of launching it with intents.
        dart.activity.pendingMigrationFile = "a.htmigrate";
        dart.activity.pendingSkillPackage = "b.htskill";
        dart.activity.tempFilePaths = new java.util.ArrayList<>(List.of("c"));
        dart.activity.pendingAuthHandoff = "token";
        // Indexed by channel kind; only kinds 0, 5, 6 and 7 are read. For example, kind 6 hands
        // back the list ["c"] parked in tempFilePaths.
        final Object[] expected = {"a.htmigrate", null, null, null, null, "b.htskill", List.of("c"), "token"};
        for (final int kind : new int[] {0, 5, 6, 7}) {
            assertEquals(expected[kind], dart.call(channel(kind), "registerListener", null));
            // A second registerListener returns null, so each parked handoff is given out only
            // once.
            assertNull(dart.call(channel(kind), "registerListener", null));
        }
        // Registering also marks the channels ready, so later arrivals can go straight to Dart.
        assertTrue(dart.activity.externalFileChannelReady && dart.activity.authHandoffChannelReady);
    }

    @Test
    public void backgroundRestrictionAndAppSettings() {
        final DartSide dart = new DartSide();
        // Robolectric reports no background restriction, so the answer is false.
        assertEquals(false, dart.call(channel(2), "isBackgroundRestricted", null));
        assertEquals(true, dart.call(channel(2), "openAppSettings", null));
        final Intent settings = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for the app's own package URI.
        assertEquals("package:chat.vibeforge.hutian", settings.getDataString());
        // A method the channel does not handle is answered with notImplemented.
        assertEquals("notImplemented", dart.call(channel(2), "vibrate", null));
    }

    @Test
    public void notificationSoundPlaysAndStops() {
        final DartSide dart = new DartSide();
        // The device's notification sound, as the media player would find it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dart.activity, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        assertEquals(true, dart.call(channel(11), "play", null));
        // Play keeps its player in notificationRingtone; stop releases it and clears the field.
        assertNotNull(dart.activity.notificationRingtone);
        assertEquals(true, dart.call(channel(11), "stop", null));
        assertNull(dart.activity.notificationRingtone);
    }

    @Test
    public void usbEventsWaitForTheListener() {
        final DartSide dart = new DartSide().listen(channel(1));
        // Sent before any listener registers, the event is held back rather than delivered.
        dart.activity.sendEventToFlutter("onUsbDisconnected", null);
        assertTrue(dart.received.isEmpty());
        assertEquals(true, dart.call(channel(1), "registerUsbListener", null));
        // Registering flushes the held event to Dart.
        assertEquals(List.of("onUsbDisconnected"), dart.methods());
        dart.activity.sendEventToFlutter("onUsbJsonMessage", null);
        // Once registered, events reach Dart straight away, in the order sent.
        assertEquals(List.of("onUsbDisconnected", "onUsbJsonMessage"), dart.methods());
    }
}
