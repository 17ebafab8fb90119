/*
 * Stand-in for the data-transport CCT backend's request (library internal).
 */
package backend;

/** Target URL, API key and payload of one upload. */
public class TransportRequest {
    public Object url;
    public Object apiKey;
    public Object payload;
}
