/*
 * Stand-in for appcompat's menu-builder callback that AdapterHolder implements (library internal).
 */
package menu;

import android.view.Menu;
import android.view.MenuItem;

/** Receives a menu's item selection and open requests. */
public interface MenuCallback {
    boolean onMenuItemSelected(Menu menu, MenuItem item);

    void openOptionsMenu(Menu menu);
}
