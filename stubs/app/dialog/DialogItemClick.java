/*
 * Stand-in for appcompat's list click listener of an alert dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

/** Hands a list click to the params' listener; a non-single-choice list closes the dialog. */
public final class DialogItemClick implements AdapterView.OnItemClickListener {
    private final DialogParams params;
    private final DialogController controller;

    public DialogItemClick(final DialogParams params, final DialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.params.onClickListener.onClick(this.controller.dialog, position);
        if (!this.params.singleChoice) {
            this.controller.dialog.dismiss();
        }
    }
}
