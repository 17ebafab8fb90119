/*
 * Function that takes a MediaStore volume name and returns it joined by a colon to either the
 * volume's version string (mode 0) or its generation number (other modes), using the owner's
 * application context.
 */
package app.bridge2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.provider.MediaStore;

public final class MediaStoreVersionFunction implements Function1 {
    public final int mode;
    public final MediaLibraryPlugin owner;

    public MediaStoreVersionFunction(MediaLibraryPlugin mediaLibraryPlugin, int mode) {
        this.mode = mode;
        this.owner = mediaLibraryPlugin;
    }

    @Override
    public final Object invoke(Object obj) {
        String volumeName = (String) obj;
        switch (this.mode) {
            case 0:
                Context context = this.owner.appContext;
                if (context != null) {
                    return volumeName + ":" + MediaStore.getVersion(context, volumeName);
                } else {
                    // A missing context is reported as an uninitialized property. The `throw
                    // null` after it ends the branch for the compiler and throws
                    // NullPointerException if that call ever returns.
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
            default:
                Context context2 = this.owner.appContext;
                if (context2 != null) {
                    return volumeName + ":" + MediaStore.getGeneration(context2, volumeName);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
        }
    }
}
