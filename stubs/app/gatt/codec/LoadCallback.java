/*
 * Stand-in for an androidx.emoji2 EmojiCompat internal (emoji2 classes under app names):
 * EmojiCompat's metadata-load callback.
 */
package app.gatt.codec;

/** Told when emoji metadata failed to load. */
public interface LoadCallback {
    void onFailed(Throwable error);
}
