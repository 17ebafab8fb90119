/*
 * Stand-in for a CameraX AudioSource (camera-video audio internals under an app name).
 */
package app.audio;

import app.bridge2.NotificationAction;
import app.executor.SerialExecutor;

/** An audio source: its state and the callback registered for it. */
public class AudioSource {
    public State state = State.CONFIGURED;
    /** Executor the callback runs on. */
    public SerialExecutor callbackExecutor;
    /** The registered callback. */
    public NotificationAction callback;

    /** Life of the source; the callback can only be set while CONFIGURED. */
    public enum State {
        CONFIGURED,
        STARTED,
        RELEASED
    }
}
