/*
 * FileShareTaskActivity as a share flow starts it: the forwarded chooser is started for result and
 * the result is reported through the fileShareResult PendingIntent; an invalid forward starts nothing.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the activity under Robolectric. There the PendingIntent's broadcast is recorded and can be
 * inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class FileShareTaskActivityTest {

    private static ActivityController<FileShareTaskActivity> launch(final Intent send) {
        // Wraps the send intent in a chooser, as the share flow forwards it. It also attaches an
        // immutable broadcast PendingIntent with action share.done, whose sending the tests look
        // for.
        final Intent start = new Intent(RuntimeEnvironment.getApplication(), FileShareTaskActivity.class)
                .putExtra(Intent.EXTRA_INTENT, Intent.createChooser(send, null))
                .putExtra("fileShareResult", PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(),
                        0, new Intent("share.done"), PendingIntent.FLAG_IMMUTABLE));
        // Only create() runs. Both tests check what onCreate alone does.
        return Robolectric.buildActivity(FileShareTaskActivity.class, start).create();
    }

    private static boolean resultSent() {
        // A report counts as sent once any recorded broadcast carries the share.done action.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "share.done".equals(i.getAction()));
    }

    @Test
    public void startsTheShareAndReportsItsResult() {
        final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://files/a.txt"));
        final FileShareTaskActivity activity = launch(send).get();
        // The forwarded chooser must be started for result, otherwise no result would come back to
        // report.
        final Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // While the chooser is open, the activity stays alive and reports nothing.
        assertTrue(!activity.isFinishing() && !resultSent());

        // A RESULT_OK with null data is enough to finish the activity and fire the report.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertTrue(resultSent());
    }

    @Test
    public void aForwardWithoutStreamIsCancelled() {
        // A send without EXTRA_STREAM starts no chooser. The activity still finishes and fires the
        // report, so whoever waits on it learns of the cancelled share.
        final FileShareTaskActivity activity = launch(new Intent(Intent.ACTION_SEND).setType("text/plain")).get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
        assertTrue(resultSent());
    }
}
