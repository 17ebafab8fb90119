/*
 * Stand-in for a webview_flutter_android pigeon internal, under the app name DispatchRunnable3
 * uses: its BasicMessageChannel. Sending needs the Flutter engine's codec and messenger, which are
 * not in this build.
 */
package app.channel;

import app.messaging.MessengerEndpoint;
import app.reply.ReplyHandler;
import java.util.List;

/** A named message channel to the Dart side. */
public class PigeonMessageChannel {
    public final MessengerEndpoint messenger;
    public final String name;
    public final Object codec;

    public PigeonMessageChannel(final MessengerEndpoint messenger, final String name, final Object codec, final Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends the message; the reply goes to the handler. */
    public void send(final List message, final ReplyHandler reply) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
