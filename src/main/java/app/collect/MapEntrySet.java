/*
 * A one-entry set view over a CodecMap whose key and value sit side by side in a flat table.
 * Membership asks the map itself, while iteration and array copying go through an EntryList that
 * is built on first use and cached in the inherited cachedView field, so both paths share one
 * list.
 */
package app.collect;

import app.gatt.codec.CodecMap;
import java.util.Iterator;
import java.util.Map;

public final class MapEntrySet extends AbstractSetView {
    public final transient int entryCount;
    public final transient CodecMap map;
    public final transient Object[] table;

    public MapEntrySet(CodecMap map, Object[] table) {
        this.map = map;
        this.table = table;
        // Fixed at one whatever the table's length; EntryList uses this count for its size and
        // index check.
        this.entryCount = 1;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // A null value is never a member, so an entry (k, null) gives false; an entry (k, v)
            // gives true only when the map's value for k equals v.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int copyAll(Object[] dst) {
        // the entry list view is created lazily and cached
        ListView view = this.cachedView;
        if (view == null) {
            view = new EntryList(this);
            this.cachedView = view;
        }
        // The target array must have room for every entry the list reports.
        return view.copyAll(dst);
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        ListView view = this.cachedView;
        if (view == null) {
            view = new EntryList(this);
            this.cachedView = view;
        }
        return view.listIterator(0);
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        return this.entryCount;
    }
}
