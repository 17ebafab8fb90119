/*
 * Stand-in for a CameraX EncoderImpl internal state.
 */
package app.encoder;

/** States of an encoder session. */
public enum EncoderState {
    CONFIGURED,
    STARTED,
    PAUSED,
    STOPPING,
    PENDING_START,
    PENDING_START_PAUSED,
    PENDING_RELEASE,
    ERROR,
    RELEASED
}
