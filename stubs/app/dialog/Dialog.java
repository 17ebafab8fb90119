/*
 * Stand-in for appcompat's AlertDialog, whose controller members are package-private there.
 */
package app.dialog;

import android.content.Context;
import android.util.TypedValue;

/** A dialog with a controller holding its parts. */
public class Dialog extends android.app.Dialog {
    public final DialogController controller;

    public Dialog(final Context context, final int theme) {
        super(context, resolveDialogTheme(context, theme));
        this.controller = new DialogController(this);
    }

    /** A full resource id is kept; otherwise the theme's alertDialogTheme is used. */
    public static int resolveDialogTheme(final Context context, final int resid) {
        if (((resid >>> 24) & 0xFF) >= 1) {
            return resid;
        }
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }
}
