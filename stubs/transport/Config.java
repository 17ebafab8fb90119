/*
 * Stand-in for the data-transport CCT backend's settings (library internal).
 */
package transport;

import encoders.Encoding;

/** Read timeout and body encoding of uploads. */
public class Config {
    public int readTimeout;
    public Encoding encoding;
}
