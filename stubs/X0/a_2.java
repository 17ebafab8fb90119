/*
 * Stand-in for a media3 listener holder (obfuscated X0.a_2) that the clipboard image store's
 * handler mode builds from itself, a handler and a callback; only kept.
 */
package X0;

/** Holds an owner, its handler and a callback. */
public final class a_2 {
    public final Object owner;
    public final Z0.C_2 handler;
    public final d1.A_2 callback;

    public a_2(final Object owner, final Z0.C_2 handler, final d1.A_2 callback) {
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
    }
}
