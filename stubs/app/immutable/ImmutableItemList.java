/*
 * Stand-in for a Guava ImmutableList copy as media3 uses it.
 */
package app.immutable;

/** A read-only list of items; copying a read-only list keeps its items as they are. */
public final class ImmutableItemList implements ImmutableItems {
    private final ImmutableItems items;

    private ImmutableItemList(final ImmutableItems items) {
        this.items = items;
    }

    /** The items as an ImmutableItemList; the source is read-only, so it is shared, not copied. */
    public static ImmutableItemList copyOf(final ImmutableItems source) {
        return source instanceof ImmutableItemList ? (ImmutableItemList) source : new ImmutableItemList(source);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Object get(final int index) {
        return items.get(index);
    }
}
