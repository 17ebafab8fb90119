/*
 * Stand-in for the play-services SafeParcel writer: each field is written as a header (field id in
 * the low 16 bits, size in the high 16 bits, or 0xFFFF plus a separate size int) followed by its
 * value; an object is wrapped in a header with id 20293 (0x4F45) whose size is filled in at the end.
 */
package app.collect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Static SafeParcel field writers; null values are left out.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Writes a header with a size to be filled in; returns where the content starts. */
    public static int beginObjectHeader(final Parcel parcel, final int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Fills in the size of the header begun at {@code start}. */
    public static void finishObjectHeader(final Parcel parcel, final int start) {
        final int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Header of a fixed-size field. */
    public static void writeHeader(final Parcel parcel, final int id, final int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeString(final Parcel parcel, final int id, final String value) {
        if (value != null) {
            final int start = beginObjectHeader(parcel, id);
            parcel.writeString(value);
            finishObjectHeader(parcel, start);
        }
    }

    public static void writeStringArray(final Parcel parcel, final int id, final String[] value) {
        if (value != null) {
            final int start = beginObjectHeader(parcel, id);
            parcel.writeStringArray(value);
            finishObjectHeader(parcel, start);
        }
    }

    public static void writeByteArray(final Parcel parcel, final int id, final byte[] value) {
        if (value != null) {
            final int start = beginObjectHeader(parcel, id);
            parcel.writeByteArray(value);
            finishObjectHeader(parcel, start);
        }
    }

    public static void writeParcelable(final Parcel parcel, final int id, final Parcelable value, final int flags) {
        if (value != null) {
            final int start = beginObjectHeader(parcel, id);
            value.writeToParcel(parcel, flags);
            finishObjectHeader(parcel, start);
        }
    }

    /** Count, then per item 0 for null or 1, its size and its fields. */
    public static void writeTypedArray(final Parcel parcel, final int id, final Parcelable[] value, final int flags) {
        if (value != null) {
            final int start = beginObjectHeader(parcel, id);
            parcel.writeInt(value.length);
            for (final Parcelable item : value) {
                if (item == null) {
                    parcel.writeInt(0);
                } else {
                    parcel.writeInt(1);
                    final int itemStart = parcel.dataPosition() + 4;
                    parcel.writeInt(0);
                    item.writeToParcel(parcel, flags);
                    finishObjectHeader(parcel, itemStart);
                }
            }
            finishObjectHeader(parcel, start);
        }
    }
}
