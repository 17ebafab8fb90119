/*
 * Writes four fields into an Android Parcel through ParcelWriter: number as field 2, then label,
 * note and extra as fields 3 to 5, all inside one header block. CREATOR is a ParcelableCreator of
 * kind 0.
 */
package app.gatt.codec;

import android.os.Parcel;
import android.os.Parcelable;
import app.collect.ParcelWriter;
import app.parcel.AbstractSafeParcelable;

public final class ParcelableRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ParcelableCreator(0);
    public String extra;
    public String label;
    public int number;
    public String note;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Field 2 gets a header with length 4, which matches the four bytes that writeInt appends
        // right after it.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.number);
        ParcelWriter.writeString(parcel, 3, this.label);
        ParcelWriter.writeString(parcel, 4, this.note);
        ParcelWriter.writeString(parcel, 5, this.extra);
        // This call uses the position returned by beginObjectHeader, so every field write must sit
        // between the two calls.
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
