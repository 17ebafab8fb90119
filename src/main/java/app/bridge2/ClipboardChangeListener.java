/*
 * Answers every primary-clip change by calling the owner's scheduleProbe with no delay and the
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
        this.owner.scheduleProbe(0L, "clipboard_changed");
    }
}
