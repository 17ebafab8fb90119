/*
 * Stand-in for an androidx.emoji2 EmojiCompat internal (emoji2 classes under app names): the
 * default EmojiCompat metadata loader.
 */
package app.emoji;

import android.content.Context;

/** Loads EmojiCompat metadata for its context. */
public class EmojiLoader {
    public Context context;
}
