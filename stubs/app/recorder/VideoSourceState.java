/*
 * Stand-in for a CameraX Recorder's video-source state.
 */
package app.recorder;

/** Whether the camera's video source is active and streaming. */
public enum VideoSourceState {
    INACTIVE,
    ACTIVE_STREAMING,
    ACTIVE_NON_STREAMING
}
