/*
 * Stand-in for appcompat's toolbar action bar (library internal).
 */
package actionbar;

import android.view.Window;

/** The toolbar and the window callback of an action bar. */
public class MenuHolder {
    /** The toolbar wrapper. */
    public static class Toolbar {
        public Widget delegate;
    }

    /** The toolbar widget. */
    public interface Widget {
        boolean isMenuOpen();
    }

    public Toolbar toolbar;
    public Window.Callback callback;
}
