/*
 * Stand-in for a CameraX session configuration handed to an entry dispatcher.
 */
package app.camera.session;

/** A capture-session configuration. */
public class SessionConfig {
}
