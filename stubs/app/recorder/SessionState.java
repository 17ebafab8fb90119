/*
 * Stand-in for a CameraX VideoEncoderSession state.
 */
package app.recorder;

/** States of a video encoder session, in order. */
public enum SessionState {
    NOT_INITIALIZED,
    INITIALIZING,
    PENDING_RELEASE,
    READY,
    RELEASED
}
