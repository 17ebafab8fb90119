/*
 * Stand-in for the play-services barcode records' SafeParcel creators, one class chosen by kind:
 * 0 ParcelableRecord, 2 ParcelableSevenFields, 6 DataParcel, 9 StringArrayParcel, 10 BarcodeResult.
 * It reads back the layout ParcelWriter writes: an object header (id 20293 and size), then one
 * header per field; unknown fields, and fields of record types this build does not hold, are
 * skipped by their size.
 */
package app.gatt.codec;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of the barcode records.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelableCreator(final int kind) {
        this.kind = kind;
    }

    /** Size of the field whose header is {@code header}; reads the separate size int if any. */
    private static int readSize(final Parcel parcel, final int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public Object createFromParcel(final Parcel parcel) {
        // The object header's id is read only for its size and never compared with 20293, unlike
        // the play-services SafeParcelReader, which throws a ParseException when the header is not
        // an object header or its end lies outside the parcel.
        final int objectHeader = parcel.readInt();
        final int end = readSize(parcel, objectHeader) + parcel.dataPosition();
        final Object record = newRecord();
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            final int size = readSize(parcel, header);
            final int next = parcel.dataPosition() + size;
            readField(record, header & 0xFFFF, parcel);
            parcel.setDataPosition(next);
        }
        // Here the position is simply moved to end, unlike the generated play-services creators,
        // which call SafeParcelReader.ensureAtEnd and throw a ParseException when the last field
        // did not finish exactly at end.
        parcel.setDataPosition(end);
        return record;
    }

    private Object newRecord() {
        switch (kind) {
            case 0:
                return new ParcelableRecord();
            case 2:
                return new ParcelableSevenFields();
            case 6:
                return new DataParcel();
            case 9:
                return new StringArrayParcel();
            default:
                return new BarcodeResult();
        }
    }

    private void readField(final Object record, final int id, final Parcel parcel) {
        switch (kind) {
            case 0: {
                final ParcelableRecord r = (ParcelableRecord) record;
                if (id == 2) {
                    r.number = parcel.readInt();
                } else if (id == 3) {
                    r.label = parcel.readString();
                } else if (id == 4) {
                    r.note = parcel.readString();
                } else if (id == 5) {
                    r.extra = parcel.readString();
                }
                return;
            }
            case 2: {
                final ParcelableSevenFields r = (ParcelableSevenFields) record;
                final String text = id >= 2 && id <= 8 ? parcel.readString() : null;
                switch (id) {
                    case 2: r.firstText = text; break;
                    case 3: r.secondText = text; break;
                    case 4: r.thirdText = text; break;
                    case 5: r.fourthText = text; break;
                    case 6: r.fifthText = text; break;
                    case 7: r.sixthText = text; break;
                    case 8: r.seventhText = text; break;
                    default: break;
                }
                return;
            }
            case 6: {
                final DataParcel r = (DataParcel) record;
                if (id == 2) {
                    r.label = parcel.readString();
                } else if (id == 3) {
                    r.detail = parcel.readString();
                } else if (id == 4) {
                    r.count = parcel.readInt();
                }
                return;
            }
            case 9: {
                final StringArrayParcel r = (StringArrayParcel) record;
                if (id == 2) {
                    r.version = parcel.readInt();
                } else if (id == 3) {
                    r.names = parcel.createStringArray();
                }
                return;
            }
            default:
                readBarcodeField((BarcodeResult) record, id, parcel);
        }
    }

    private static void readBarcodeField(final BarcodeResult r, final int id, final Parcel parcel) {
        switch (id) {
            case 2: r.format = parcel.readInt(); break;
            case 3: r.rawValue = parcel.readString(); break;
            case 4: r.displayValue = parcel.readString(); break;
            case 5: r.valueType = parcel.readInt(); break;
            case 6: {
                // Count, then per item 0 (null) or 1, the item's size and its fields.
                final Point[] points = new Point[parcel.readInt()];
                for (int i = 0; i < points.length; i++) {
                    if (parcel.readInt() != 0) {
                        parcel.readInt();
                        points[i] = Point.CREATOR.createFromParcel(parcel);
                    }
                }
                r.cornerPoints = points;
                break;
            }
            case 7: r.email = (ParcelableRecord) new ParcelableCreator(0).createFromParcel(parcel); break;
            case 10: r.url = (DataParcel) new ParcelableCreator(6).createFromParcel(parcel); break;
            case 16: r.rawBytes = parcel.createByteArray(); break;
            case 17: r.hasFlag = parcel.readInt() != 0; break;
            case 18: r.zoomRatio = parcel.readDouble(); break;
            default: break; // phone, sms, wifi, geo point, contact, calendar, licence: not held here
        }
    }

    @Override
    public Object[] newArray(final int size) {
        switch (kind) {
            case 0:
                return new ParcelableRecord[size];
            case 2:
                return new ParcelableSevenFields[size];
            case 6:
                return new DataParcel[size];
            case 9:
                return new StringArrayParcel[size];
            default:
                return new BarcodeResult[size];
        }
    }
}
