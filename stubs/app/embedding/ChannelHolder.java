/*
 * Stand-in for a Flutter embedding internal (under an app name): holds the platform MethodChannel
 * that bridge2.DispatchRunnable kind 6 sends SystemChrome.systemUIChange on.
 */
package app.embedding;

/** Holds a MethodChannel. */
public class ChannelHolder {
    public Object channel;
}
