/*
 * Stand-in for a CameraX capture-session state callback.
 */
package app.camera.analysis;

/** Told about a capture session's state. */
public class SessionStateCallback {
}
