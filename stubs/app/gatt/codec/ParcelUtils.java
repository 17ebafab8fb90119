/*
 * Stand-in for the play-services parcel helper that writes an interface as its binder.
 */
package app.gatt.codec;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Parcel helpers.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** Writes the wrapper's binder, or a null binder. */
    public static void writeStrongBinder(final Parcel parcel, final IObjectWrapper wrapper) {
        parcel.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
    }
}
