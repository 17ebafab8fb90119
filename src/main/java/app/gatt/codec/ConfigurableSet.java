/*
 * An AbstractSet whose removeAll and retainAll choose their behavior from a kind fixed at
 * construction. Kind 0 hands removeAll to SetOps.removeAllOf. Any other kind unwraps a Multiset
 * argument to its snapshot and then removes elements directly.
 */
package app.gatt.codec;

import app.multiset.SetSnapshot;
import app.multiset.Multiset;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class ConfigurableSet extends AbstractSet {
    public final int kind;

    public ConfigurableSet(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean removeAll(Collection c) {
        switch (this.kind) {
            case 0:
                return SetOps.removeAllOf(this, c);
            default:
                // getClass() makes a null collection fail with NullPointerException before any
                // element is removed.
                c.getClass();
                if (c instanceof Multiset) {
                    // After this, the size and contains calls below work on the snapshot rather
                    // than on the wrapper.
                    c = ((SetSnapshot) c).snapshot();
                }
                boolean changed = false;
                // Iterate over this set when the other set is larger, otherwise remove each element of c.
                if (c instanceof Set && c.size() > size()) {
                    Iterator it = iterator();
                    while (it.hasNext()) {
                        if (c.contains(it.next())) {
                            // Removal goes through the iterator, so this path needs an iterator
                            // that supports remove.
                            it.remove();
                            changed = true;
                        }
                    }
                } else {
                    for (Object o : c) {
                        // Because of |=, the result stays true once any single remove succeeds,
                        // even if later ones find nothing.
                        changed |= remove(o);
                    }
                }
                return changed;
        }
    }

    @Override
    public boolean retainAll(Collection c) {
        switch (this.kind) {
            case 0:
                c.getClass();
                // Both kinds null-check the argument the same way and then use AbstractSet's
                // retainAll.
                return super.retainAll(c);
            default:
                c.getClass();
                return super.retainAll(c);
        }
    }
}
