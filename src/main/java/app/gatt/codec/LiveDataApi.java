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
import B5.s;
import C5.f_2;
import C5.m_2;

public abstract class LiveDataApi {
    public static void setUpLiveDataChannels(f_2 binaryMessenger, DeviceSession deviceSession) {
        m_2 standardCodec;
        g6.i_2.e("binaryMessenger", binaryMessenger);
        CodecProvider codecProvider;
        // The codec comes from the session's codecProvider when both are present, otherwise from a
        // new StandardCodec(0). In either case the same instance serves all three channels.
        if (deviceSession == null || (codecProvider = deviceSession.codecProvider) == null) {
            standardCodec = new StandardCodec(0);
        } else {
            standardCodec = codecProvider.getCodec();
        }
        s messageChannel = new s(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.observe", standardCodec, null);
        if (deviceSession != null) {
            // Index 0 is used here for observe; the next two channels use 1 for removeObservers
            // and 2 for getValue.
            messageChannel.P(new LiveDataHandler(deviceSession, 0));
        } else {
            messageChannel.P(null);
        }
        s messageChannel2 = new s(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.removeObservers", standardCodec, null);
        if (deviceSession != null) {
            messageChannel2.P(new LiveDataHandler(deviceSession, 1));
        } else {
            messageChannel2.P(null);
        }
        s messageChannel3 = new s(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.getValue", standardCodec, null);
        if (deviceSession != null) {
            messageChannel3.P(new LiveDataHandler(deviceSession, 2));
        } else {
            messageChannel3.P(null);
        }
    }
}
