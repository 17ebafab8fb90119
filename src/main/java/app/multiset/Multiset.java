/*
 * A collection with repeated elements (a multiset); bulk set operations use its distinct
 * elements through SetSnapshot.
 */
package app.multiset;

import java.util.Collection;

/**
 * Multiset marker; its distinct elements come from snapshot().
 */
public interface Multiset extends Collection, SetSnapshot {
}
