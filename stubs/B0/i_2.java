/*
 * Stand-in for Flutter's EventChannel (obfuscated B0.i_2) as the media library's LAN bridge uses
 * it: d0 sets, or with null removes, the stream handler.
 */
package B0;

/** An event stream channel. */
public final class i_2 {
    public Object streamHandler;

    /** Sets the stream handler. */
    public void d0(final Object handler) {
        this.streamHandler = handler;
    }
}
