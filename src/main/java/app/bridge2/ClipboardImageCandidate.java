/*
 * Describes one clipboard image by its URI, an optional MIME type hint and the clip timestamp, and
 * compares all three.
 */
package app.bridge2;

import android.net.Uri;

import app.camera.analysis.MessageUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ClipboardImageCandidate {
    public final Uri uri;
    public final String hintedMimeType;
    public final long clipTimestamp;

    /**
     * hintedMimeType may be null, but uri must not be, because hashCode calls uri.hashCode
     * directly.
     */
    public ClipboardImageCandidate(Uri uri, String hintedMimeType, long clipTimestamp) {
        this.uri = uri;
        this.hintedMimeType = hintedMimeType;
        this.clipTimestamp = clipTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClipboardImageCandidate)) {
            return false;
        }
        ClipboardImageCandidate clipboardImageCandidate = (ClipboardImageCandidate) obj;
        if (Intrinsics.areEqual(this.uri, clipboardImageCandidate.uri) && Intrinsics.areEqual(this.hintedMimeType, clipboardImageCandidate.hintedMimeType) && this.clipTimestamp == clipboardImageCandidate.clipTimestamp) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.uri.hashCode() * 31;
        String str = this.hintedMimeType;
        // The hash is the uri hash times 31 plus the hint hash (0 when the hint is null), that sum
        // times 31, plus the timestamp hash.
        return Long.hashCode(this.clipTimestamp) + ((iHashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        // The printed label is ClipboardImageProbeCandidate.
        StringBuilder sb = new StringBuilder("ClipboardImageProbeCandidate(uri=");
        sb.append(this.uri);
        sb.append(", hintedMimeType=");
        sb.append(this.hintedMimeType);
        sb.append(", clipTimestamp=");
        return MessageUtils.appendLong(sb, this.clipTimestamp, ")");
    }
}
