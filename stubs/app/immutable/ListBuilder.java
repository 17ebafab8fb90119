/*
 * Stand-in for a Guava ImmutableList.Builder as media3 uses it.
 */
package app.immutable;

/** Builds an ImmutableItems. */
public interface ListBuilder {
    ImmutableItems build();
}
