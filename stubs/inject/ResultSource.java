/*
 * Stand-in for a data-transport store action that AdapterHolder implements (library internal).
 */
package inject;

/** Deletes stored events past their retention. */
public interface ResultSource {
    Object deleteExpiredEvents();
}
