/*
 * Stand-in for a media session internal (under an app name): its log tag.
 */
package app.listener;

/** The log tag. */
public final class Tags {
    public static String tag = "Session";

    private Tags() {
    }
}
