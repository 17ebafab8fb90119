/*
 * Function that takes a MediaStore volume name and returns it joined by a colon to either the
 * volume's version string (mode 0) or its generation number (other modes), using the owner's
 * application context.
 */
package app.bridge2;

import app.checks.Checks;
import app.functions.Invocable;

import android.content.Context;
import android.provider.MediaStore;

public final class MediaStoreVersionFunction implements Invocable {
    public final int mode;
    public final MediaLibraryPlugin owner;

    public MediaStoreVersionFunction(MediaLibraryPlugin mediaLibraryPlugin, int mode) {
        this.mode = mode;
        this.owner = mediaLibraryPlugin;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        switch (this.mode) {
            case 0:
                Context context = this.owner.appContext;
                if (context != null) {
                    return str + ":" + MediaStore.getVersion(context, str);
                } else {
                    // A missing context is reported through Checks.throwUninitialized. The `throw
                    // null` after it ends the branch for the compiler and throws
                    // NullPointerException if that call ever returns.
                    Checks.throwUninitialized("app");
                    throw null;
                }
            default:
                Context context2 = this.owner.appContext;
                if (context2 != null) {
                    return str + ":" + MediaStore.getGeneration(context2, str);
                } else {
                    Checks.throwUninitialized("app");
                    throw null;
                }
        }
    }
}
