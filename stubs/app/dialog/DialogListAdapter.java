/*
 * Stand-in for appcompat's checked-item list adapter of an alert dialog.
 */
package app.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/** An array adapter of item texts. */
public final class DialogListAdapter extends ArrayAdapter<CharSequence> {
    public DialogListAdapter(final Context context, final int resource, final int textViewId, final CharSequence[] items) {
        super(context, resource, textViewId, items);
    }
}
