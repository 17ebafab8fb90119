/*
 * An immutable value that holds the outcome of a write: a success flag, a status, a message and an
 * optional device name, with value-based equality, hashing and a readable form.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;
import kotlin.jvm.internal.Intrinsics;

public final class WriteResult {
    public final String deviceName;
    public final String message;
    public final String status;
    public final boolean success;

    /**
     * status and message are checked by Intrinsics.checkNotNullParameter, but deviceName is not, so
     * it may be null; equals, hashCode and toString all accept a null there.
     */
    public WriteResult(boolean success, String status, String message, String deviceName) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(message, "message");
        this.success = success;
        this.status = status;
        this.message = message;
        this.deviceName = deviceName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WriteResult)) {
            return false;
        }
        WriteResult that = (WriteResult) o;
        // Two results are equal only when all four fields match, and two null device names count
        // as equal.
        return this.success == that.success
                && Intrinsics.areEqual(this.status, that.status)
                && Intrinsics.areEqual(this.message, that.message)
                && Intrinsics.areEqual(this.deviceName, that.deviceName);
    }

    @Override
    public final int hashCode() {
        int hash = MessageUtils.hashScaled(java.lang.Boolean.hashCode(this.success) * 31, 31, this.status);
        hash = MessageUtils.hashScaled(hash, 31, this.message);
        // A null deviceName adds nothing, so it hashes the same as a name whose hashCode is 0.
        if (this.deviceName != null) {
            hash += this.deviceName.hashCode();
        }
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WriteResult(success=");
        sb.append(this.success);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", deviceName=");
        return MessageUtils.appendTwo(sb, this.deviceName, ")");
    }
}
