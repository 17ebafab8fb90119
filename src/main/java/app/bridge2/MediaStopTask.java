/*
 * Runnable that stops one thing owned by the activity, chosen by kind: 0 the notification
 * ringtone, 1 the USB accessory, any other value text-to-speech. Each branch reads the activity
 * field only when it runs, so it acts on whatever instance is current at that moment, and it does
 * nothing when that field is null.
 */
package app.bridge2;

import android.media.Ringtone;
import android.speech.tts.TextToSpeech;

import chat.vibeforge.hutian.MainActivity;

public final class MediaStopTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MediaStopTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Ringtone ringtone = this.activity.notificationRingtone;
                if (ringtone != null) {
                    ringtone.stop();
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity = this.activity;
                // Flutter gets onUsbDisconnected only when closeUsbAccessory returns true, so a
                // call with nothing to close sends no event.
                if (mainActivity.closeUsbAccessory(null)) {
                    mainActivity.sendEventToFlutter("onUsbDisconnected", null);
                    return;
                }
                return;
            default:
                TextToSpeech textToSpeech = this.activity.textToSpeech;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                    return;
                }
                return;
        }
    }
}
