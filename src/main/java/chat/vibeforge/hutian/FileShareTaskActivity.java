/*
 * Launches a forwarded share intent and passes the launched activity's result code back to the
 * caller. onCreate checks the forwarded intent and starts it with request code 1. onActivityResult
 * matches that code and calls sendResultAndFinish, which fires the fileShareResult PendingIntent
 * and finishes. Every failure path reports RESULT_CANCELED the same way.
 */
package chat.vibeforge.hutian;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

/**
 * Starts the forwarded share intent and reports its result code through the
 * "fileShareResult" PendingIntent before finishing.
 */
public final class FileShareTaskActivity extends Activity {

    /**
     * The single-argument getParcelableExtra is deprecated on newer API levels, hence the
     * suppression. A missing or already cancelled result PendingIntent only skips the report;
     * finish runs in every case.
     */
    @SuppressWarnings("deprecation")
    public final void sendResultAndFinish(final int resultCode) {
        final PendingIntent result = this.getIntent()
                .getParcelableExtra("fileShareResult");
        if (result != null) {
            try {
                result.send(resultCode);
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
        this.finish();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            this.sendResultAndFinish(resultCode);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so returning here keeps the
        // share from being started a second time.
        if (savedInstanceState != null) return;

        final Intent forwarded = this.getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        if (forwarded == null) {
            this.sendResultAndFinish(Activity.RESULT_CANCELED);
            return;
        }

        final Intent child = forwarded.getParcelableExtra(Intent.EXTRA_INTENT);
        // The forwarded intent must carry its own nested intent that is ACTION_SEND or
        // ACTION_SEND_MULTIPLE and has EXTRA_STREAM; anything else, including a null nested
        // intent, is cancelled without starting anything.
        final boolean validSend = child != null
                && child.hasExtra(Intent.EXTRA_STREAM)
                && (Objects.equals(child.getAction(), Intent.ACTION_SEND)
                        || Objects.equals(child.getAction(), Intent.ACTION_SEND_MULTIPLE));
        if (!validSend) {
            this.sendResultAndFinish(Activity.RESULT_CANCELED);
            return;
        }

        try {
            this.startActivityForResult(forwarded, 1);
        } catch (final ActivityNotFoundException | SecurityException ignored) {
            this.sendResultAndFinish(Activity.RESULT_CANCELED);
        }
    }
}
