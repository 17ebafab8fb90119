/*
 * Parcelable holding a version number and an array of strings. writeToParcel writes them as fields
 * 2 and 3 inside a header, and finishObjectHeader closes it using the position beginObjectHeader returned.
 */
package app.gatt.codec;

import android.os.Parcel;
import android.os.Parcelable;
import app.collect.ParcelWriter;
import app.parcel.AbstractSafeParcelable;

public final class StringArrayParcel extends AbstractSafeParcelable {
   public static final Parcelable.Creator<StringArrayParcel> CREATOR = new ParcelableCreator(9);
   public int version;
   public String[] names;

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeHeader(parcel, 2, 4);
      parcel.writeInt(this.version);
      ParcelWriter.writeStringArray(parcel, 3, this.names);
      ParcelWriter.finishObjectHeader(parcel, header);
   }
}
