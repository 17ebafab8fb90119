/*
 * Stand-in for a data-transport clock (library internal).
 */
package time;

/** A clock; kind picks which one. */
public class TimestampProvider {
    public final int kind;

    public TimestampProvider(final int kind) {
        this.kind = kind;
    }
}
