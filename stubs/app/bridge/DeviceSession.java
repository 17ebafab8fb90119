/*
 * Stand-in for a camera_android_camerax pigeon internal: the host API behind the LiveData
 * channels (observe, removeObservers, getValue).
 */
package app.bridge;

/** LiveData host API; its registrar supplies the channels' codec. */
public class DeviceSession {
    public final CodecProvider codecProvider;

    public DeviceSession(final CodecProvider codecProvider) {
        this.codecProvider = codecProvider;
    }
}
