/*
 * Immutable pair of a File and a file name, compared and hashed over both fields.
 */
package app.bridge2;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class CachedImageFile {
    public final File file;
    public final String fileName;

    public CachedImageFile(File file, String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CachedImageFile)) {
            return false;
        }
        CachedImageFile cachedImageFile = (CachedImageFile) obj;
        return Intrinsics.areEqual(this.file, cachedImageFile.file) && Intrinsics.areEqual(this.fileName, cachedImageFile.fileName);
    }

    @Override
    public final int hashCode() {
        // Computed as file.hashCode()*31 + fileName.hashCode(), in line with equals, which
        // compares the same two fields. Both fields are dereferenced, so hashCode needs a non-null
        // file and fileName.
        return this.fileName.hashCode() + (this.file.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CachedImageFile(file=" + this.file + ", fileName=" + this.fileName + ")";
    }
}
