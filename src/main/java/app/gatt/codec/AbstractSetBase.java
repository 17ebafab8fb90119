/*
 * An abstract Set base on BaseCollection that supplies the Set equality and hash rules, leaving
 * element storage to subclasses.
 */
package app.gatt.codec;

import java.util.Set;

public abstract class AbstractSetBase extends BaseCollection implements Set {
    /**
     * Declared transient, so default Java serialization skips it.
     */
    public transient Packet backingSet;

    @Override // java.util.Collection, java.util.Set
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof Set) {
            Set set = (Set) object;
            try {
                // Equal sizes plus containsAll mean the two sets contain each other. For example,
                // {1,2} against {2,1} is true, while {1,2} against {1,3} fails at containsAll.
                return size() == set.size() && containsAll(set);
            } catch (NullPointerException | ClassCastException e) {
                // A set that rejects the other set's elements is not equal to it.
                return false;
            }
        }
        return false;
    }

    @Override // java.util.Collection, java.util.Set
    public final int hashCode() {
        // Delegated to SetOps.hashCodeOf so that equal sets can share one hash computation.
        return SetOps.hashCodeOf(this);
    }
}
