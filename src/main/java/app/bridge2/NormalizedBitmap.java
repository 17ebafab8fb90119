/*
 * Pairs a bitmap with its InkscreenBitmapStats; equality and hashing cover both.
 */
package app.bridge2;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class NormalizedBitmap {
    public final Bitmap bitmap;
    public final InkscreenBitmapStats stats;

    /**
     * Both arguments must be non-null for hashCode to work, while equals tolerates null.
     */
    public NormalizedBitmap(Bitmap bitmap, InkscreenBitmapStats stats) {
        this.bitmap = bitmap;
        this.stats = stats;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NormalizedBitmap)) {
            return false;
        }
        NormalizedBitmap normalizedBitmap = (NormalizedBitmap) obj;
        if (Intrinsics.areEqual(this.bitmap, normalizedBitmap.bitmap) && Intrinsics.areEqual(this.stats, normalizedBitmap.stats)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.stats.hashCode() + (this.bitmap.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "InkscreenNormalizedBitmap(bitmap=" + this.bitmap + ", stats=" + this.stats + ")";
    }
}
