/*
 * Stand-in for a camera_android_camerax pigeon internal: a host API (PendingRecording,
 * VideoCapture) whose channels take their codec from its registrar.
 */
package app.bridge;

/** A plugin host API; its registrar supplies the channels' codec. */
public class ApiHandler {
    public final CodecProvider codecProvider;

    public ApiHandler(final CodecProvider codecProvider) {
        this.codecProvider = codecProvider;
    }
}
