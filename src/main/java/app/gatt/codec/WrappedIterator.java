/*
 * Key iterator of MapViewSet mode 1: walks the backing map's entries and yields their keys;
 * remove drops the entry and empties its value collection.
 */
package app.gatt.codec;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Iterator over the keys of a multimap's backing map.
 */
public final class WrappedIterator implements Iterator {
    public final MapViewSet owner;
    private final Iterator entries;
    private Map.Entry current;

    public WrappedIterator(final MapViewSet owner, final Iterator entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        current = (Map.Entry) entries.next();
        return current.getKey();
    }

    @Override
    public void remove() {
        if (current == null) {
            throw new IllegalStateException("no last key to remove");
        }
        final Collection values = (Collection) current.getValue();
        entries.remove();
        values.clear();
        current = null;
    }
}
