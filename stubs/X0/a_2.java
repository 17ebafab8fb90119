/*
 * Stand-in for a media3 listener holder (obfuscated X0.a_2) that the clipboard image store's
 * handler mode builds from itself, a handler and a callback; only kept.
 */
package X0;

import androidx.media3.common.util.HandlerWrapper;

/** Holds an owner, its handler and a callback. */
public final class a_2 {
    public final Object owner;
    public final HandlerWrapper handler;
    public final d1.A_2 callback;

    public a_2(final Object owner, final HandlerWrapper handler, final d1.A_2 callback) {
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
    }
}
