/*
 * Stand-in for the webview plugin's reply to one event sent to Dart. Dart answers a list: more than
 * one element is [code, message, details] of an error, otherwise the event was handled; anything
 * else means nobody answered on the channel. The callback gets Unit or the failure value (as
 * Failures.create makes it).
 */
package webview;

import app.gatt.codec.Failures;
import io.flutter.plugin.common.BasicMessageChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/** kind names the event channel in the connection error. */
public final class ReplyHandler implements BasicMessageChannel.Reply<Object> {
    public final int kind;
    public final Function1<Object, ?> callback;

    public ReplyHandler(final int kind, final Function1<Object, ?> callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void reply(final Object reply) {
        if (!(reply instanceof List)) {
            this.callback.invoke(Failures.create(new WebViewError("channel-error", "no answer on event channel " + this.kind, "")));
            return;
        }
        final List<?> list = (List<?>) reply;
        if (list.size() > 1) {
            this.callback.invoke(Failures.create(new WebViewError((String) list.get(0), (String) list.get(1), list.get(2))));
        } else {
            this.callback.invoke(Unit.INSTANCE);
        }
    }
}
