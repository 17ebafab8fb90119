/*
 * A list of map entries read from a MapEntrySet's interleaved table, making a new immutable entry
 * on every get call.
 */
package app.collect;

import java.util.AbstractMap;

public final class EntryList extends ListView {
    public final MapEntrySet entrySet;

    public EntryList(MapEntrySet entrySet) {
        this.entrySet = entrySet;
    }

    @Override // java.util.List
    public final Object get(int i) {
        MapEntrySet mapEntrySet = this.entrySet;
        java.util.Objects.checkIndex(i, mapEntrySet.entryCount);
        // keys and values are stored interleaved in the table
        int i2 = i + i;
        Object[] objArr = mapEntrySet.table;
        Object obj = objArr[i2];
        obj.getClass();
        Object obj2 = objArr[i2 + 1];
        obj2.getClass();
        return new AbstractMap.SimpleImmutableEntry<>(obj, obj2);
    }

    @Override // java.util.Collection
    public final int size() {
        return this.entrySet.entryCount;
    }
}
