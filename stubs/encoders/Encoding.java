/*
 * Stand-in for a data-transport JSON data encoder (library internal).
 */
package encoders;

/** Holds the encoder's settings. */
public class Encoding {
    public Object settings;
}
