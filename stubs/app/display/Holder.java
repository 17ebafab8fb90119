/*
 * Stand-in for a Flutter platform-plugin internal (under an app name): holds the handler, a
 * ChannelHolder, that bridge2.DispatchRunnable kind 6 reads.
 */
package app.display;

/** Holds the platform channel's holder. */
public class Holder {
    public Object handler;
}
