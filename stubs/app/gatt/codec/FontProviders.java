/*
 * Stand-in for an androidx.emoji2 EmojiCompat internal (emoji2 classes under app names): finding
 * the emoji font provider. No provider is installed on this host, so none is found.
 */
package app.gatt.codec;

import android.content.Context;
import app.emoji.FontConfig;

/** Finds the font-request config for a context. */
public final class FontProviders {
    private FontProviders() {
    }

    /** The config of the system emoji font provider, or null when there is none. */
    public static FontConfig find(final Context context) {
        return null;
    }
}
