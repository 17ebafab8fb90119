/*
 * Stand-in for the webview plugin's CookieManager channel handlers. The message is the argument
 * list (instances arrive as the objects themselves, as the codec would decode them); the reply is
 * [result], or [code, message, details] when the call throws (PigeonErrorUtils.throwableToList).
 */
package app.webview;

import android.webkit.CookieManager;
import android.webkit.WebView;

import app.gatt.codec.PigeonErrorUtils;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import java.util.Collections;
import java.util.List;

/** index: 0 instance, 1 setCookie, 2 removeAllCookies, 3 setAcceptThirdPartyCookies, 4 getCookies. */
public final class CookieManagerMessageHandler implements BasicMessageChannel.MessageHandler<Object> {
    public final CookieManagerApi api;
    public final int index;

    public CookieManagerMessageHandler(final CookieManagerApi api, final int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onMessage(final Object message, final BasicMessageChannel.Reply<Object> reply) {
        final List<?> args = (List<?>) message;
        try {
            switch (this.index) {
                case 0:
                    // Dart names the new instance with its identifier.
                    ((WebViewFlutterPlugin.InstanceManager) this.api.registrar.instanceManager)
                            .addDartCreatedInstance(this.api.instance(), ((Number) args.get(0)).longValue());
                    reply.reply(Collections.singletonList(null));
                    return;
                case 1:
                    this.api.setCookie((CookieManager) args.get(0), (String) args.get(1), (String) args.get(2));
                    reply.reply(Collections.singletonList(null));
                    return;
                case 2:
                    this.api.removeAllCookies((CookieManager) args.get(0), removed -> reply.reply(Collections.singletonList(removed)));
                    return;
                case 3:
                    this.api.setAcceptThirdPartyCookies((CookieManager) args.get(0), (WebView) args.get(1), (Boolean) args.get(2));
                    reply.reply(Collections.singletonList(null));
                    return;
                default:
                    reply.reply(Collections.singletonList(this.api.getCookies((CookieManager) args.get(0), (String) args.get(1))));
            }
        } catch (final RuntimeException e) {
            reply.reply(PigeonErrorUtils.throwableToList(e));
        }
    }
}
