/*
 * Stand-in for a plugin's pigeon error (code and message) that ResultMapper kinds 9 to 11 report
 * in its own terms.
 */
package app.plugin;

/** A plugin error with a code and a message. */
public class PluginException extends RuntimeException {
    public final String code;
    public final String message;

    public PluginException(final String code, final String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
