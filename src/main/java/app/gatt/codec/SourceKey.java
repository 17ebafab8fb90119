/*
 * Immutable grouping key for samples, copied field by field from a builder's state. Equality and
 * hash cover source, flag, filter and both ResendTask values, so keys with equal fields select the
 * same group in a map.
 */
package app.gatt.codec;

import java.util.Arrays;

public final class SourceKey {
    public final ManagerType source;
    public final Boolean flag;
    public final SecondaryType filter;
    public final ResendTask first;
    public final ResendTask second;

    public SourceKey(BuilderState builderState) {
        this.source = (ManagerType) builderState.source;
        this.flag = (Boolean) builderState.flag;
        this.filter = (SecondaryType) builderState.filter;
        this.first = (ResendTask) builderState.first;
        this.second = (ResendTask) builderState.second;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SourceKey)) {
            return false;
        }
        SourceKey sourceKey = (SourceKey) obj;
        return r3.ObjectChecks.equal(this.source, sourceKey.source) && r3.ObjectChecks.equal(null, null) && r3.ObjectChecks.equal(this.flag, sourceKey.flag) && r3.ObjectChecks.equal(null, null) && r3.ObjectChecks.equal(this.filter, sourceKey.filter) && r3.ObjectChecks.equal(this.first, sourceKey.first) && r3.ObjectChecks.equal(this.second, sourceKey.second);
    }

    public final int hashCode() {
        // Arrays.hashCode hashes the same fields that equals compares, in the same slots, and
        // treats null elements as 0, so equal keys get equal hashes.
        return Arrays.hashCode(new Object[]{this.source, null, this.flag, null, this.filter, this.first, this.second});
    }
}
