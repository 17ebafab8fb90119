/*
 * Stand-in for a data-transport id source (library internal).
 */
package ids;

/** An id source; kind picks which one. */
public class IdProvider {
    public final int kind;

    public IdProvider(final int kind) {
        this.kind = kind;
    }
}
