/*
 * Multimap of samples: each key maps to a collection of values, kept in a BackingMap.
 */
package app.gatt.codec;

import java.util.Set;

/**
 * Key to value-collection multimap.
 */
public class SampleMultimap {
    public final BackingMap store = new BackingMap();

    /**
     * Live view of the keys: removing a key drops and clears its values.
     */
    public Set asSet() {
        return new MapViewSet(this, store);
    }
}
