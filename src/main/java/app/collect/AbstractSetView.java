/*
 * Set equality and hashing for the collection views, plus a list view field that subclasses fill
 * in lazily and reuse.
 */
package app.collect;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractSetView extends ImmutableCollectionBase implements Set {
    public transient ListView cachedView;

    @Override // java.util.Set, java.util.Collection
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof Set) {
                try {
                    // If the other set's size or containsAll throws ClassCastException or
                    // NullPointerException, the sets count as unequal instead of the error
                    // propagating.
                    return size() == ((Set) obj).size() && containsAll((Set) obj);
                } catch (ClassCastException | NullPointerException unused) {
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.util.Set, java.util.Collection
    public final int hashCode() {
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            // Sums element hashes with null as 0, so order does not matter; int overflow simply
            // wraps.
            i += next != null ? next.hashCode() : 0;
        }
        return i;
    }
}
