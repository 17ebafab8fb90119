/*
 * A parcelable record of two strings and an int. writeToParcel writes them as fields 2, 3 and 4
 * between a header opened by ParcelWriter.beginObjectHeader and closed by finishObjectHeader.
 */
package app.gatt.codec;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataParcel extends app.parcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<DataParcel> CREATOR = new ParcelableCreator(6);
    public String label;
    public String detail;
    public int count;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = app.collect.ParcelWriter.beginObjectHeader(parcel, 20293);
        app.collect.ParcelWriter.writeString(parcel, 2, label);
        app.collect.ParcelWriter.writeString(parcel, 3, detail);
        // Field 4 is the int count; its header is written through ParcelWriter.writeHeader, and then writeInt
        // appends the value itself.
        app.collect.ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(count);
        // Closes the section begun at headerPosition, so every field write must sit between the
        // beginObjectHeader and finishObjectHeader calls.
        app.collect.ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
