/*
 * List view of the values one key holds in a SampleMultimap multimap. Reads go straight to the
 * group's stored list, so the view always shows the current samples.
 */
package app.gatt.codec;

import java.util.AbstractList;
import java.util.List;

/**
 * Read view of one multimap group.
 */
public class GroupList extends AbstractList {
    public final SampleMultimap owner;
    public final Object key;
    public final List delegate;
    /** The enclosing view when this is a sub-view; null for a whole group. */
    public final Object ancestor;

    public GroupList(final SampleMultimap owner, final Object key, final List delegate, final Object ancestor) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
    }

    @Override
    public Object get(final int index) {
        return delegate.get(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
