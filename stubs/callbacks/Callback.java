/*
 * Stand-in for a library multi-kind callback (kind picks the role; owner is what it serves). It is
 * built by AdapterHolder as a message handler and a future callback; nothing in the app reaches it.
 */
package callbacks;

import io.flutter.plugin.common.BasicMessageChannel;

/** A callback whose kind decides its role. */
public class Callback implements BasicMessageChannel.MessageHandler<Object> {
    public final int kind;
    public final Object owner;

    public Callback(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMessage(final Object message, final BasicMessageChannel.Reply<Object> reply) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
