/*
 * Calls of newer Android APIs kept apart from their callers, which check the API level first.
 */
package compat;

import android.content.Intent;
import android.view.KeyEvent;

/** API 33+ calls. */
public final class ApiCompat {
    private ApiCompat() {
    }

    /** The media-button KeyEvent of an intent, read through the typed getParcelableExtra. */
    public static Object getKeyEventExtra(final Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class);
    }
}
