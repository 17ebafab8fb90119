/*
 * Answers every primary-clip change by calling the owner's scheduleTimeout with no delay and the
 * reason clipboard_changed.
 */
package app.bridge2;

import android.content.ClipboardManager;

public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final ClipboardImageManager owner;

    public ClipboardChangeListener(ClipboardImageManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrimaryClipChanged() {
        this.owner.scheduleTimeout(0L, "clipboard_changed");
    }
}
