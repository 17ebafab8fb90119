/*
 * A parcelable record of two strings and an int. writeToParcel writes them as fields 2, 3 and 4
 * between a header opened by F3.A_2.g and closed by F3.A_2.h.
 */
package app.gatt.codec;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataParcel extends s3.a_2 {
    public static final Parcelable.Creator<DataParcel> CREATOR = new ParcelableCreator(6);
    public String label;
    public String detail;
    public int count;

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        int headerPosition = F3.A_2.g(parcel, 20293);
        F3.A_2.c(parcel, 2, label);
        F3.A_2.c(parcel, 3, detail);
        // Field 4 is the int count; its header is written through F3.A_2.i, and then writeInt
        // appends the value itself.
        F3.A_2.i(parcel, 4, 4);
        parcel.writeInt(count);
        // Closes the section begun at headerPosition, so every field write must sit between the g
        // and h calls.
        F3.A_2.h(parcel, headerPosition);
    }
}
