/*
 * Wires five webview cookie-manager calls to message channels on a binary messenger. It picks one
 * codec and creates a channel per call name. Each channel gets a CookieManagerMessageHandler bound
 * to the given api, or has its handler cleared when the api is null, so calling
 * setUp(messenger, null) detaches all five.
 */
package app.gatt.codec;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.jvm.internal.Intrinsics;
import app.webview.CookieManagerApi;
import app.webview.CookieManagerMessageHandler;
import app.bridge.StandardCodec;

public abstract class CookieManagerSetup {
    public static void setUp(BinaryMessenger binaryMessenger, CookieManagerApi api) {
        MessageCodec codec;
        PigeonRegistrar registrar;
        // The messenger is checked before any channel is created. The api itself may be null.
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        if (api == null || (registrar = api.registrar) == null) {
            // Used when there is no api or the api has no registrar. In that case every
            // channel shares a StandardCodec built with 4.
            codec = new StandardCodec(4);
        } else {
            // Otherwise the api's registrar supplies the codec, so both ends encode messages
            // the same way.
            codec = registrar.createCodec();
        }

        BasicMessageChannel messageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance", codec, null);
        if (api != null) {
            // Each callback shares the same api and gets a distinct index, 0 to 4, in the order of
            // the channels below. Keep each index paired with its channel name when adding or
            // reordering entries.
            messageChannel.setMessageHandler(new CookieManagerMessageHandler(api, 0));
        } else {
            // Clearing the handler removes any handler set by an earlier setUp on this channel
            // name.
            messageChannel.setMessageHandler(null);
        }

        messageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie", codec, null);
        if (api != null) {
            messageChannel.setMessageHandler(new CookieManagerMessageHandler(api, 1));
        } else {
            messageChannel.setMessageHandler(null);
        }

        messageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies", codec, null);
        if (api != null) {
            messageChannel.setMessageHandler(new CookieManagerMessageHandler(api, 2));
        } else {
            messageChannel.setMessageHandler(null);
        }

        messageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies", codec, null);
        if (api != null) {
            messageChannel.setMessageHandler(new CookieManagerMessageHandler(api, 3));
        } else {
            messageChannel.setMessageHandler(null);
        }

        messageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.getCookies", codec, null);
        if (api != null) {
            messageChannel.setMessageHandler(new CookieManagerMessageHandler(api, 4));
        } else {
            messageChannel.setMessageHandler(null);
        }
    }
}
