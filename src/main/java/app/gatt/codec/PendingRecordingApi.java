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
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public abstract class PendingRecordingApi {
    public static void setUpPendingRecordingChannels(BinaryMessenger binaryMessenger, ApiHandler apiHandler) {
        MessageCodec standardCodec;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        // With an apiHandler, the codec comes from its codecProvider; without one, a new
        // StandardCodec(0) is used. The chosen codec is shared by all three channels.
        if (apiHandler != null) {
            standardCodec = apiHandler.codecProvider.getCodec();
        } else {
            standardCodec = new StandardCodec(0);
        }
        BasicMessageChannel messageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.PendingRecording.withAudioEnabled", standardCodec, null);
        if (apiHandler != null) {
            // Index 0 belongs to withAudioEnabled; the following channels pass 1 for
            // asPersistentRecording and 2 for start.
            messageChannel.setMessageHandler(new PendingRecordingHandler(apiHandler, 0));
        } else {
            messageChannel.setMessageHandler(null);
        }
        BasicMessageChannel messageChannel2 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.PendingRecording.asPersistentRecording", standardCodec, null);
        if (apiHandler != null) {
            messageChannel2.setMessageHandler(new PendingRecordingHandler(apiHandler, 1));
        } else {
            messageChannel2.setMessageHandler(null);
        }
        BasicMessageChannel messageChannel3 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.PendingRecording.start", standardCodec, null);
        if (apiHandler != null) {
            messageChannel3.setMessageHandler(new PendingRecordingHandler(apiHandler, 2));
        } else {
            messageChannel3.setMessageHandler(null);
        }
    }
}
