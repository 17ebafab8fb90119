/*
 * Stand-in for a SafeParcelable record of the play-services barcode service (ContactInfo); its fields
 * are not in the repo, so subclasses write them.
 */
package app.gatt.codec;

import app.parcel.AbstractSafeParcelable;

/**
 * Parcelable record of the barcode service.
 */
public abstract class ContactInfo extends AbstractSafeParcelable {
}
