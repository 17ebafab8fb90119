/*
 * A collection that can give its distinct elements as a set.
 */
package app.multiset;

import java.util.Collection;

/**
 * Gives the distinct elements.
 */
public interface SetSnapshot {
    Collection snapshot();
}
