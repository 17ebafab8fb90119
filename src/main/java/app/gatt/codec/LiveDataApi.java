/*
 * Registers three message channels on the binary messenger, named for LiveData observe,
 * removeObservers and getValue, all sharing one codec. Each channel's handler is a LiveDataHandler
 * bound to the session, with an index from 0 to 2 telling the three channels apart. A null session
 * installs null handlers instead.
 */
package app.gatt.codec;

import app.bridge.CodecProvider;
import app.bridge.DeviceSession;
import app.bridge.LiveDataHandler;
import app.bridge.StandardCodec;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public abstract class LiveDataApi {
    public static void setUpLiveDataChannels(BinaryMessenger binaryMessenger, DeviceSession deviceSession) {
        MessageCodec standardCodec;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        CodecProvider codecProvider;
        // The codec comes from the session's codecProvider when both are present, otherwise from a
        // new StandardCodec(0). In either case the same instance serves all three channels.
        if (deviceSession == null || (codecProvider = deviceSession.codecProvider) == null) {
            standardCodec = new StandardCodec(0);
        } else {
            standardCodec = codecProvider.getCodec();
        }
        BasicMessageChannel messageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.observe", standardCodec, null);
        if (deviceSession != null) {
            // Index 0 is used here for observe; the next two channels use 1 for removeObservers
            // and 2 for getValue.
            messageChannel.setMessageHandler(new LiveDataHandler(deviceSession, 0));
        } else {
            messageChannel.setMessageHandler(null);
        }
        BasicMessageChannel messageChannel2 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.removeObservers", standardCodec, null);
        if (deviceSession != null) {
            messageChannel2.setMessageHandler(new LiveDataHandler(deviceSession, 1));
        } else {
            messageChannel2.setMessageHandler(null);
        }
        BasicMessageChannel messageChannel3 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.getValue", standardCodec, null);
        if (deviceSession != null) {
            messageChannel3.setMessageHandler(new LiveDataHandler(deviceSession, 2));
        } else {
            messageChannel3.setMessageHandler(null);
        }
    }
}
