/*
 * Stand-in for an androidx.emoji2 EmojiCompat internal (emoji2 classes under app names): the font-
 * request metadata loader.
 */
package app.emoji;

import java.util.concurrent.ThreadPoolExecutor;

/** Fetches the emoji font from a font provider on its executor. */
public abstract class FontRequestLoader {
    /** Guards executor. */
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;

    /** Starts loading and reports to the callback. */
    public abstract void load(LoaderCallbackBridge callback);
}
