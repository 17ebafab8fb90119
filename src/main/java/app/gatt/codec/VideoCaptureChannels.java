/*
 * Registers or clears the handlers on three platform channels for VideoCapture calls: withOutput,
 * getOutput and setTargetRotation. All three channels share one codec. Each handler is a
 * CallHandler over the same api, tagged 0, 1 or 2 in channel order.
 */
package app.gatt.codec;

import app.bridge.ApiHandler;
import app.bridge.CallHandler;
import app.bridge.StandardCodec;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.jvm.internal.Intrinsics;

public abstract class VideoCaptureChannels {
    public static void setUp(BinaryMessenger binaryMessenger, ApiHandler api) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        MessageCodec codec;
        // With an api, the codec comes from its registrar. With a null api, a StandardCodec(0) is
        // used, because each channel is still built with a codec.
        if (api != null) {
            codec = api.codecProvider.getCodec();
        } else {
            codec = new StandardCodec(0);
        }
        BasicMessageChannel messageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.VideoCapture.withOutput", codec, null);
        if (api != null) {
            messageChannel.setMessageHandler(new CallHandler(api, 0));
        } else {
            // A null api sets no handler on any of the three channels.
            messageChannel.setMessageHandler(null);
        }
        BasicMessageChannel messageChannel2 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.VideoCapture.getOutput", codec, null);
        if (api != null) {
            messageChannel2.setMessageHandler(new CallHandler(api, 1));
        } else {
            messageChannel2.setMessageHandler(null);
        }
        BasicMessageChannel messageChannel3 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.VideoCapture.setTargetRotation", codec, null);
        if (api != null) {
            messageChannel3.setMessageHandler(new CallHandler(api, 2));
            // Returning here skips the null-handler call below, so that call runs only when api is
            // null.
            return;
        }
        messageChannel3.setMessageHandler(null);
    }
}
