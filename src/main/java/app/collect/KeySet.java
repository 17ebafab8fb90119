/*
 * A key set view over a CodecMap: membership is a map lookup, while iteration and array copying
 * read keys from a SingletonSlice.
 */
package app.collect;

import app.gatt.codec.CodecMap;
import java.util.Iterator;

public final class KeySet extends AbstractSetView {
    public final transient CodecMap map;
    public final transient SingletonSlice keyList;

    public KeySet(CodecMap map, SingletonSlice keyList) {
        this.map = map;
        this.keyList = keyList;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean contains(Object obj) {
        // A key counts as present only when the map yields a non-null value for it.
        return this.map.get(obj) != null;
    }

    @Override
    public final int copyAll(Object[] dst) {
        return this.keyList.copyAll(dst);
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return this.keyList.listIterator(0);
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        // Throws NullPointerException if map is null; otherwise the size is always one, matching
        // the single-element key list.
        this.map.getClass();
        return 1;
    }
}
