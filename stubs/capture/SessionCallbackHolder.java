/*
 * Stand-in for a CameraX capture-callback holder, under the package name MainThreadTask uses.
 */
package capture;

/** Holds the camera2 capture callback that capture events are passed to. */
public class SessionCallbackHolder {
    /** A CameraCaptureSession.CaptureCallback. */
    public Object callback;
}
