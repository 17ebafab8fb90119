/*
 * Base of the read-only list views in app/collect (RegularList, EntryList, SingletonSlice): an
 * AbstractList, so every change is refused, with array copying and optional access to the backing
 * array.
 */
package app.collect;

import java.util.AbstractList;

/**
 * Read-only list; subclasses give get and size.
 */
public abstract class ListView extends AbstractList {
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

    /** The backing array when the list is a prefix of one, else null. */
    public Object[] internalArray() {
        return null;
    }

    /** Start of the list in internalArray(); only lists with a backing array answer. */
    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    /** End (exclusive) of the list in internalArray(); only lists with a backing array answer. */
    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }
}
