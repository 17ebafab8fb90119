/*
 * Stand-in for a synchronous function of a futures library (library internal).
 */
package functional;

/** Maps one value to another. */
public interface Mapper {
    Object apply(Object input);
}
