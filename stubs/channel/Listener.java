/*
 * Stand-in for a camera plugin's session listener (library internal).
 */
package channel;

/** Listens to a camera session. */
public interface Listener {
}
