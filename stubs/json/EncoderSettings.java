/*
 * Stand-in for the settings of a data-transport JSON encoder (library internal).
 */
package json;

/** What a JsonRequestWriter is built with. */
public class EncoderSettings {
    public Object objectEncoders;
    public Object valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
