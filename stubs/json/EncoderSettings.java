/*
 * Stand-in for the settings of a data-transport JSON encoder (library internal).
 */
package json;

/** What a JsonRequestWriter is built with. */
public class EncoderSettings {
    public Object format;
    public Object maxBatch;
    public Object timeoutMs;
    public boolean retries;
}
