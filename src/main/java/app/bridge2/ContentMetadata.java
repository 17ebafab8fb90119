/*
 * Value holder for a display name and a size, compared and hashed over both; the name may be null.
 */
package app.bridge2;

import kotlin.jvm.internal.Intrinsics;

public final class ContentMetadata {
    public final String displayName;
    public final long size;

    public ContentMetadata(long size, String displayName) {
        this.displayName = displayName;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentMetadata)) {
            return false;
        }
        ContentMetadata contentMetadata = (ContentMetadata) obj;
        return Intrinsics.areEqual(this.displayName, contentMetadata.displayName) && this.size == contentMetadata.size;
    }

    @Override
    public final int hashCode() {
        String str = this.displayName;
        // A null displayName counts as 0, so two entries with no name hash alike when their sizes
        // match.
        return Long.hashCode(this.size) + ((str == null ? 0 : str.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "ContentMetadata(displayName=" + this.displayName + ", size=" + this.size + ")";
    }

    /**
     * Always uses size -1, and bit 0 of defaultsMask drops the name. For example, ("a.jpg", 1) gives
     * (null, -1) and ("a.jpg", 0) gives ("a.jpg", -1).
     */
    public ContentMetadata(String displayName, int defaultsMask) {
        this(-1L, (defaultsMask & 1) != 0 ? null : displayName);
    }
}
