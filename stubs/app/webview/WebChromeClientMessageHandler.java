/*
 * Stand-in for the webview plugin's WebChromeClient channel handlers: 0 creates a client under the
 * identifier Dart gives, 1 to 5 set one synchronous answer of a client. Replies are [null], or
 * [code, message, details] when the call throws (PigeonErrorUtils.throwableToList).
 */
package app.webview;

import app.gatt.codec.PigeonErrorUtils;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import java.util.Collections;
import java.util.List;

/** index as in WebChromeClientChannels' channel order. */
public final class WebChromeClientMessageHandler implements BasicMessageChannel.MessageHandler<Object> {
    public final WebChromeClientApi api;
    public final int index;

    public WebChromeClientMessageHandler(final WebChromeClientApi api, final int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onMessage(final Object message, final BasicMessageChannel.Reply<Object> reply) {
        final List<?> args = (List<?>) message;
        try {
            if (this.index == 0) {
                ((WebViewFlutterPlugin.InstanceManager) this.api.registrar.instanceManager)
                        .addDartCreatedInstance(this.api.pigeonDefaultConstructor(), ((Number) args.get(0)).longValue());
            } else {
                this.api.setSynchronousReturnValue((WebChromeClientApi.Client) args.get(0), this.index, (Boolean) args.get(1));
            }
            reply.reply(Collections.singletonList(null));
        } catch (final RuntimeException e) {
            reply.reply(PigeonErrorUtils.throwableToList(e));
        }
    }
}
