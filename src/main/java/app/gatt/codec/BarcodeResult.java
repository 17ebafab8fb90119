/*
 * Parcelable barcode result whose writeToParcel lays out fields as a numbered record between a
 * begin and a finish object header. Reading is done by the shared ParcelableCreator held in
 * CREATOR. The field numbers 2 to 18 form the wire layout, so renumbering or reusing one changes
 * what a reader sees.
 */
package app.gatt.codec;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import app.collect.ParcelWriter;
import app.parcel.AbstractSafeParcelable;

public final class BarcodeResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BarcodeResult> CREATOR = new ParcelableCreator(10);
    public DataParcel url;
    public PhoneInfo phone;
    public CalendarEvent calendarEvent;
    public DriverLicense driverLicense;
    public GeoPoint geoPoint;
    public ParcelableRecord email;
    public SmsInfo sms;
    public Point[] cornerPoints;
    public WifiInfo wifi;
    public String rawValue;
    public String displayValue;
    public ContactInfo contactInfo;
    public byte[] rawBytes;
    public boolean hasFlag;
    public int format;
    public int valueType;
    public double zoomRatio;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must be handed back to finishObjectHeader at the end, so that
        // header closes this object.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Primitive fields are written as an explicit header carrying their byte size (4 for int
        // and boolean, 8 for the double) followed by the raw value. Object fields use helpers that
        // take the field number directly.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.format);
        ParcelWriter.writeString(parcel, 3, this.rawValue);
        ParcelWriter.writeString(parcel, 4, this.displayValue);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.valueType);
        // The flags argument is passed on to nested parcelables and arrays unchanged.
        ParcelWriter.writeTypedArray(parcel, 6, this.cornerPoints, flags);
        ParcelWriter.writeParcelable(parcel, 7, this.email, flags);
        ParcelWriter.writeParcelable(parcel, 8, this.phone, flags);
        ParcelWriter.writeParcelable(parcel, 9, this.sms, flags);
        ParcelWriter.writeParcelable(parcel, 10, this.url, flags);
        ParcelWriter.writeParcelable(parcel, 11, this.wifi, flags);
        ParcelWriter.writeParcelable(parcel, 12, this.geoPoint, flags);
        ParcelWriter.writeParcelable(parcel, 13, this.contactInfo, flags);
        ParcelWriter.writeParcelable(parcel, 14, this.calendarEvent, flags);
        ParcelWriter.writeParcelable(parcel, 15, this.driverLicense, flags);
        ParcelWriter.writeByteArray(parcel, 16, this.rawBytes);
        ParcelWriter.writeHeader(parcel, 17, 4);
        // The boolean is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(this.hasFlag ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 18, 8);
        parcel.writeDouble(this.zoomRatio);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
