/*
 * Wraps an optional payload map with a duplicate flag, both set from a bit mask.
 */
package app.bridge2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class CacheResult {
    public final Map payload;
    public final boolean duplicate;

    // Bit 1 drops the payload, bit 2 marks the result as not a duplicate.
    public CacheResult(int flags, Map map) {
        if ((flags & 1) != 0) {
            map = null;
        }
        // Flags 0 keep the map and set duplicate to true, flags 1 give a null map and true, and
        // flags 3 give a null map and false.
        boolean duplicate = (flags & 2) == 0;
        this.payload = map;
        this.duplicate = duplicate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheResult)) {
            return false;
        }
        CacheResult cacheResult = (CacheResult) obj;
        if (Intrinsics.areEqual(this.payload, cacheResult.payload) && this.duplicate == cacheResult.duplicate) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Map map = this.payload;
        // A null payload hashes as 0.
        return Boolean.hashCode(this.duplicate) + ((map == null ? 0 : map.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "CacheResult(payload=" + this.payload + ", duplicate=" + this.duplicate + ")";
    }
}
