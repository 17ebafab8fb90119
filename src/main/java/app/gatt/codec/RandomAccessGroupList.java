/*
 * GroupList over a random-access list, marked RandomAccess so copies and sorts index it directly.
 */
package app.gatt.codec;

import java.util.List;
import java.util.RandomAccess;

/**
 * Read view of one multimap group whose stored list is random-access.
 */
public class RandomAccessGroupList extends GroupList implements RandomAccess {
    public RandomAccessGroupList(final SampleMultimap owner, final Object key, final List delegate, final Object ancestor) {
        super(owner, key, delegate, ancestor);
    }
}
