/*
 * Stand-in for a camera_android_camerax pigeon internal: the message handler of the LiveData
 * channels (0 observe, 1 removeObservers, 2 getValue). It would decode the pigeon argument list
 * and call the host API; the camera plugin is not part of this build.
 */
package app.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

/** Handler of one channel of the API, selected by index. */
public class LiveDataHandler implements BasicMessageChannel.MessageHandler {
    public final DeviceSession api;
    public final int index;

    public LiveDataHandler(final DeviceSession api, final int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onMessage(final Object message, final BasicMessageChannel.Reply reply) {
        throw new UnsupportedOperationException("camera_android_camerax is not part of this build");
    }
}
