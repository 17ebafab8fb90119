/*
 * Stand-in for an immutable int array (Guava's ImmutableIntArray) holding brand codes.
 */
package app.brands;

/** Brand codes and their number. */
public final class Codecs {
    public static final Codecs EMPTY = new Codecs(new int[0]);
    public final int[] values;
    public final int count;

    public Codecs(final int[] values) {
        this.values = values;
        this.count = values.length;
    }
}
