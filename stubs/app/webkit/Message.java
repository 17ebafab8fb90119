/*
 * Stand-in for a media session internal (under an app name): a queued message of a value and a kind,
 * made by bridge2.DispatchRunnable kind 4.
 */
package app.webkit;

/** A queued message. */
public class Message {
    public final int value;
    public final int kind;

    public Message(final int value, final int kind) {
        this.value = value;
        this.kind = kind;
    }
}
