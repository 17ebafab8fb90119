/*
 * Keeps the system bars hidden for the media library: when the window gets focus back while the
 * plugin has the bars hidden, it hides them again.
 */
package app.bridge2;

import android.view.ViewTreeObserver;

/** Window focus listener installed while the media library hides the system bars. */
public final class FocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final MediaLibraryPlugin plugin;

    public FocusListener(final MediaLibraryPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // A saved behavior means the bars are hidden by the plugin; dialogs and the shade show them.
        if (hasFocus && this.plugin.systemBarsBehavior != null) {
            this.plugin.setSystemBarsHidden(true);
        }
    }
}
