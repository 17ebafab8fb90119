/*
 * Stand-in for an androidx.emoji2 EmojiCompat internal (emoji2 classes under app names): the load
 * callback that also owns the loading executor.
 */
package app.emoji;

import app.gatt.codec.LoadCallback;
import java.util.concurrent.ThreadPoolExecutor;

/** Passes load results to the callback and shuts the executor down afterwards. */
public class LoaderCallbackBridge {
    public final LoadCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallbackBridge(final LoadCallback callback, final ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
