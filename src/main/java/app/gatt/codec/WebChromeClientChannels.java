/*
 * Registers six message channels on a messenger for one WebChromeClient API: the default
 * constructor and five setSynchronousReturnValueFor setters. All six share one codec, taken from
 * the API's registrar when present and otherwise a StandardCodec(4). With a non-null api, each
 * channel gets a WebChromeClientMessageHandler whose integer, 0 through 5 in the order written,
 * selects the operation it serves. With a null api, every handler is set to null, so calling
 * setUpChannels(messenger, null) unregisters all six.
 */
package app.gatt.codec;

import app.bridge.StandardCodec;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.jvm.internal.Intrinsics;
import app.webview.WebChromeClientApi;
import app.webview.WebChromeClientMessageHandler;

public abstract class WebChromeClientChannels {

   public static void setUpChannels(BinaryMessenger binaryMessenger, final WebChromeClientApi api) {
      // The messenger is required and is checked first; api may be null.
      Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
      PigeonRegistrar registrar;
      MessageCodec codec;
      // A null api or an api whose registrar is null both fall back to StandardCodec(4), so every
      // channel always has a codec.
      if (api != null && (registrar = api.registrar) != null) {
         codec = registrar.createCodec();
      } else {
         codec = new StandardCodec(4);
      }

      // Channels are matched by name, so each name string must stay exactly the same on both ends
      // of the channel.
      BasicMessageChannel channel = new BasicMessageChannel(binaryMessenger, "dev." +
              "flutter.pigeon.webview_flutter_android.WebChromeClient.pigeon_defaultConstructor", codec, null);
      if (api != null) {
         // Index 0 picks the constructor operation; the later channels use 1 to 5, so these
         // indices and the handler's dispatch must stay in the same order.
         channel.setMessageHandler(new WebChromeClientMessageHandler(api, 0));
      } else {
         // A null handler clears whatever handler was previously registered under this channel
         // name.
         channel.setMessageHandler(null);
      }

      // The variable is reused because each MessageChannel is only needed until its handler has
      // been set.
      channel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon." +
              "webview_flutter_android.WebChromeClient." +
              "setSynchronousReturnValueForOnShowFileChooser", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientMessageHandler(api, 1));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon." +
              "webview_flutter_android.WebChromeClient." +
              "setSynchronousReturnValueForOnConsoleMessage", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientMessageHandler(api, 2));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon." +
              "webview_flutter_android.WebChromeClient." +
              "setSynchronousReturnValueForOnJsAlert", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientMessageHandler(api, 3));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon." +
              "webview_flutter_android.WebChromeClient." +
              "setSynchronousReturnValueForOnJsConfirm", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientMessageHandler(api, 4));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon." +
              "webview_flutter_android.WebChromeClient." +
              "setSynchronousReturnValueForOnJsPrompt", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientMessageHandler(api, 5));
      } else {
         channel.setMessageHandler(null);
      }

   }
   
}
