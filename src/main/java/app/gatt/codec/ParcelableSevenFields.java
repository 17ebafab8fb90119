/*
 * Writes seven string fields into an Android Parcel through ParcelWriter, inside one header block
 * started by beginObjectHeader and closed by finishObjectHeader. CREATOR is a ParcelableCreator of kind 2.
 */
package app.gatt.codec;

import android.os.Parcel;
import android.os.Parcelable;
import app.collect.ParcelWriter;
import app.parcel.AbstractSafeParcelable;

public final class ParcelableSevenFields extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableSevenFields> CREATOR = new ParcelableCreator(2);
    public String firstText;
    public String fourthText;
    public String fifthText;
    public String sixthText;
    public String seventhText;
    public String secondText;
    public String thirdText;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Field numbers run from 2 to 8 in order from firstText to seventhText, which differs from
        // the order the fields are declared. Each string's slot is fixed by its number here.
        ParcelWriter.writeString(parcel, 2, this.firstText);
        ParcelWriter.writeString(parcel, 3, this.secondText);
        ParcelWriter.writeString(parcel, 4, this.thirdText);
        ParcelWriter.writeString(parcel, 5, this.fourthText);
        ParcelWriter.writeString(parcel, 6, this.fifthText);
        ParcelWriter.writeString(parcel, 7, this.sixthText);
        ParcelWriter.writeString(parcel, 8, this.seventhText);
        // This call takes the position returned by beginObjectHeader, so all field writes must happen
        // between the two calls.
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
