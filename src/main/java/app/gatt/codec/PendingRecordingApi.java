/*
 * Registers three message channels on the binary messenger for PendingRecording withAudioEnabled,
 * asPersistentRecording and start, all sharing one codec. Each channel's handler is a
 * PendingRecordingHandler on the given apiHandler, indexed 0 to 2, and a null apiHandler leaves
 * all three handlers null.
 */
package app.gatt.codec;

import app.bridge.ApiHandler;
import app.bridge.PendingRecordingHandler;
import app.bridge.StandardCodec;
import B5.s;
import C5.f_2;
import C5.m_2;

public abstract class PendingRecordingApi {
    public static void setUpPendingRecordingChannels(f_2 binaryMessenger, ApiHandler apiHandler) {
        m_2 standardCodec;
        g6.i_2.e("binaryMessenger", binaryMessenger);
        // With an apiHandler, the codec comes from its codecProvider; without one, a new
        // StandardCodec(0) is used. The chosen codec is shared by all three channels.
        if (apiHandler != null) {
            standardCodec = apiHandler.codecProvider.getCodec();
        } else {
            standardCodec = new StandardCodec(0);
        }
        s messageChannel = new s(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.PendingRecording.withAudioEnabled", standardCodec, null);
        if (apiHandler != null) {
            // Index 0 belongs to withAudioEnabled; the following channels pass 1 for
            // asPersistentRecording and 2 for start.
            messageChannel.P(new PendingRecordingHandler(apiHandler, 0));
        } else {
            messageChannel.P(null);
        }
        s messageChannel2 = new s(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.PendingRecording.asPersistentRecording", standardCodec, null);
        if (apiHandler != null) {
            messageChannel2.P(new PendingRecordingHandler(apiHandler, 1));
        } else {
            messageChannel2.P(null);
        }
        s messageChannel3 = new s(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.PendingRecording.start", standardCodec, null);
        if (apiHandler != null) {
            messageChannel3.P(new PendingRecordingHandler(apiHandler, 2));
        } else {
            messageChannel3.P(null);
        }
    }
}
