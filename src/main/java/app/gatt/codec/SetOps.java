/*
 * Set helpers shared by the multimap views: bulk removal and the Set hash code.
 */
package app.gatt.codec;

import app.multiset.SetSnapshot;
import app.multiset.Multiset;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Static set helpers.
 */
public final class SetOps {
    private SetOps() {
    }

    /**
     * Removes from {@code set} every element of {@code c}: by walking the set when c is a larger
     * set, else by removing c's elements one by one. Returns whether the set changed.
     */
    public static boolean removeAllOf(final Set set, Collection c) {
        c.getClass();
        if (c instanceof Multiset) {
            c = ((SetSnapshot) c).snapshot();
        }
        boolean changed = false;
        if (c instanceof Set && c.size() > set.size()) {
            final Iterator it = set.iterator();
            while (it.hasNext()) {
                if (c.contains(it.next())) {
                    it.remove();
                    changed = true;
                }
            }
        } else {
            for (final Object o : c) {
                changed |= set.remove(o);
            }
        }
        return changed;
    }

    /** The Set contract's hash code: the sum of the element hash codes, null counting 0. */
    public static int hashCodeOf(final Set set) {
        int hash = 0;
        for (final Object o : set) {
            hash += o != null ? o.hashCode() : 0;
        }
        return hash;
    }
}
