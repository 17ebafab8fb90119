/*
 * Stand-in for appcompat's AlertController: the parts of an alert dialog.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** Fields only; the dialog it belongs to is kept for list clicks. */
public final class DialogController {
    public final android.app.Dialog dialog;
    /** Makes button click messages. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View customView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public int listLayout = android.R.layout.select_dialog_item;
    public int singleChoiceItemLayout = android.R.layout.select_dialog_singlechoice;
    public int multiChoiceItemLayout = android.R.layout.select_dialog_multichoice;
    public ListAdapter listAdapter;
    public int checkedItem = -1;
    public ListView listView;
    public View footerView;
    public boolean footerViewSpecified;

    public DialogController(final android.app.Dialog dialog) {
        this.dialog = dialog;
    }
}
