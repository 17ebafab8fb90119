/*
 * Stand-in for the play-services AbstractSafeParcelable: a Parcelable base whose subclasses only
 * write their fields.
 */
package app.parcel;

import android.os.Parcelable;

/**
 * Parcelable with no special contents.
 */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
