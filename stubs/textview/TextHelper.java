/*
 * Stand-in for appcompat's text view helper (library internal).
 */
package textview;

import android.widget.TextView;

/** Helper bound to one text view. */
public class TextHelper {
    public final TextView view;

    public TextHelper(final TextView view) {
        this.view = view;
    }
}
