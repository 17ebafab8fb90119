/*
 * Stand-in for Flutter's BasicMessageChannel (obfuscated B5.s) as the lifecycle channel uses it: a
 * named channel with a codec, to which messages are sent. Nothing in the app reaches it, so sending
 * delivers nowhere.
 */
package B5;

import io.flutter.plugin.common.BinaryMessenger;

/** A named message channel. */
public final class s {
    public final BinaryMessenger messenger;
    public final String name;
    public final Object codec;

    public s(final BinaryMessenger messenger, final String name, final Object codec, final Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends a message, with an optional reply callback. */
    public void O(final Object message, final Object reply) {
    }
}
