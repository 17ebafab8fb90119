/*
 * Stand-in for a CameraX capture-session holder; here only the state callback DispatchRunnable3
 * reads (the foreground-service members belong to another area).
 */
package app.camera.analysis;

/** Holds a capture session's state callback. */
public class SessionHolder {
    public Object stateCallback;
}
