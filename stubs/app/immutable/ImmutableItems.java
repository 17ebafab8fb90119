/*
 * Stand-in for a Guava ImmutableList as media3 uses it (under an app name).
 */
package app.immutable;

/** A read-only list of items. */
public interface ImmutableItems {
    boolean isEmpty();

    Object get(int index);
}
