/*
 * Iterator over a MultimapMapView's (key, value collection) entries; remove drops the entry and
 * empties its collection.
 */
package app.gatt.codec;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry iterator of MapViewSet mode 0.
 */
public final class MultimapEntryIterator implements Iterator {
    private final Iterator entries;
    private Collection current;

    public MultimapEntryIterator(final MultimapMapView multimap) {
        this.entries = multimap.map.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        final Map.Entry entry = (Map.Entry) entries.next();
        current = (Collection) entry.getValue();
        return entry;
    }

    @Override
    public void remove() {
        entries.remove();
        current.clear();
        current = null;
    }
}
