/*
 * Stand-in for appcompat's AlertController.AlertParams: what a builder collects for a dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/** Builder fields, read by TaggedHolder.createDialog. */
public final class DialogParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View view;
    public View footerView;
    public CharSequence title;
    public Drawable icon;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveCallback;
    public ListAdapter adapter;
    public boolean singleChoice;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onClickListener;
    public DialogInterface.OnKeyListener keyListener;

    /**
     * Unlike appcompat's AlertParams, whose constructor also marks the dialog cancelable, this
     * stub has no cancelable flag.
     */
    public DialogParams(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
