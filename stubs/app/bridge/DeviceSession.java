/*
 * Stand-in for a camera_android_camerax pigeon internal: the host API behind the LiveData
 * channels (observe, removeObservers, getValue), and the frame queue CallbackAdapter feeds.
 */
package app.bridge;

/** LiveData host API; its registrar supplies the channels' codec. */
public class DeviceSession {
    public final CodecProvider codecProvider;
    /** The frame queue CallbackAdapter puts DeviceTasks on (this name's other role). */
    public final DeviceTaskQueue queue = new DeviceTaskQueue();

    public DeviceSession(final CodecProvider codecProvider) {
        this.codecProvider = codecProvider;
    }
}
