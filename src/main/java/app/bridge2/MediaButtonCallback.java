/*
 * Routes media-button intents from a MediaSession to the input forwarder's key handler, tagging
 * each event with the source "media_session".
 */
package app.bridge2;

import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Build;
import android.view.KeyEvent;

import compat.ApiCompat;

public final class MediaButtonCallback extends MediaSession.Callback {
    public final InputEventForwarder forwarder;

    public MediaButtonCallback(InputEventForwarder forwarder) {
        super();
        this.forwarder = forwarder;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent intent) {
        KeyEvent keyEvent;
        // On API 33 and later the key event is read through ApiCompat, and on older versions
        // through the deprecated getParcelableExtra. If no key event is present, the call falls
        // back to the superclass handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            keyEvent = (KeyEvent) ApiCompat.getKeyEventExtra(intent);
        } else {
            keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
        }
        if (keyEvent != null) {
            return forwarder.handleKeyEvent(keyEvent, "media_session");
        }
        return super.onMediaButtonEvent(intent);
    }
}
