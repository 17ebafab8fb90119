/*
 * Map view of a SampleMultimap multimap (key to value collection); MapViewSet mode 0 is its entry
 * set.
 */
package app.gatt.codec;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;

/**
 * Key to value-collection view over {@code map}, which belongs to the multimap {@code keyed}.
 */
public class MultimapMapView extends AbstractMap {
    public final SampleMultimap keyed;
    public final BackingMap map;

    public MultimapMapView(final SampleMultimap keyed, final BackingMap map) {
        this.keyed = keyed;
        this.map = map;
    }

    @Override
    public Set entrySet() {
        return new MapViewSet(this);
    }

    /**
     * Empties every value collection, then the map (MapViewSet.clear comes here, so this must not
     * go through entrySet().clear()).
     */
    @Override
    public void clear() {
        for (final Object values : map.values()) {
            ((Collection) values).clear();
        }
        map.clear();
    }
}
