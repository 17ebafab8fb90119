/*
 * Base of the read-only collection views in app/collect: an AbstractCollection (so add, remove and
 * clear are refused through its read-only iterators) that can copy its elements into an array.
 */
package app.collect;

import java.util.AbstractCollection;

/**
 * Read-only collection that copies its elements out in iteration order.
 */
public abstract class ImmutableCollectionBase extends AbstractCollection {
    /**
     * Copies the elements into {@code dst} from index 0 and returns how many were copied.
     */
    public int copyAll(final Object[] dst) {
        int i = 0;
        for (final Object element : this) {
            dst[i++] = element;
        }
        return i;
    }
}
