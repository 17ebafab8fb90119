/*
 * Stand-in for the data-transport CCT backend's settings (library internal).
 */
package transport;

import encoders.JsonDataEncoder;

/** Read timeout and body encoder of uploads. */
public class Config {
    public int readTimeout;
    public JsonDataEncoder dataEncoder;
}
