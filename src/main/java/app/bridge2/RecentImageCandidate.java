/*
 * Value type holding an image's uri, an optional display name and MIME type, and a signature,
 * compared and hashed over all four fields.
 */
package app.bridge2;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

public final class RecentImageCandidate {
    public final String displayName;
    public final String mimeType;
    public final String signature;
    public final Uri uri;

    /**
     * displayName and mimeType may be null, and equals and hashCode both allow for that; uri and
     * signature are expected to be present.
     */
    public RecentImageCandidate(Uri uri, String displayName, String mimeType, String signature) {
        Intrinsics.checkNotNullParameter(signature, "signature");
        this.uri = uri;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.signature = signature;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecentImageCandidate)) {
            return false;
        }
        RecentImageCandidate recentImageCandidate = (RecentImageCandidate) obj;
        return Intrinsics.areEqual(this.uri, recentImageCandidate.uri) && Intrinsics.areEqual(this.displayName, recentImageCandidate.displayName) && Intrinsics.areEqual(this.mimeType, recentImageCandidate.mimeType) && Intrinsics.areEqual(this.signature, recentImageCandidate.signature);
    }

    @Override
    public final int hashCode() {
        // Hashes uri, displayName, mimeType and signature in that order, multiplying the running
        // value by 31 at each step. A null displayName or mimeType counts as 0, while uri and
        // signature are dereferenced directly, so they must be non-null.
        int hashCode = this.uri.hashCode() * 31;
        String str = this.displayName;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.mimeType;
        return this.signature.hashCode() + ((hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "RecentImageCandidate(uri=" + this.uri + ", displayName=" + this.displayName + ", mimeType=" + this.mimeType + ", signature=" + this.signature + ")";
    }
}
