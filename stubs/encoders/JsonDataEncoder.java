/*
 * Stand-in for a data-transport JSON data encoder (library internal).
 */
package encoders;

/** Holds the settings it encodes with. */
public class JsonDataEncoder {
    public Object settings;
}
