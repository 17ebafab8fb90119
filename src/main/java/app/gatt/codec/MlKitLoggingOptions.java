/*
 * Value object pairing a library name with a Firelog event type, with value-based equality,
 * hashing and a readable string form.
 */
package app.gatt.codec;


public final class MlKitLoggingOptions {
    public final String libraryName;
    public final int firelogEventType;

    public MlKitLoggingOptions(String libraryName, int firelogEventType) {
        this.libraryName = libraryName;
        this.firelogEventType = firelogEventType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MlKitLoggingOptions)) {
            return false;
        }
        MlKitLoggingOptions mlKitLoggingOptions = (MlKitLoggingOptions) obj;
        // libraryName is dereferenced without a null check, so a null name throws
        // NullPointerException here and in hashCode.
        return this.libraryName.equals(mlKitLoggingOptions.libraryName) && this.firelogEventType == mlKitLoggingOptions.firelogEventType;
    }

    @Override
    public final int hashCode() {
        // Uses the multiply-by-1000003 XOR chain. 1231 is Boolean.hashCode(true), which stands in
        // for the enable-Firelog flag, and toString always reports that flag as true.
        return ((((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ 1231) * 1000003) ^ this.firelogEventType;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=" + this.libraryName + ", enableFirelog=true, firelogEventType="
                + this.firelogEventType + "}";
    }
}
