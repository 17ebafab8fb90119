/*
 * Stand-in for a CameraX camera-control state holder (same members as ControlSession).
 */
package app.camera.state;

import app.camera.session.ControlSession;

/** Applies camera updates through its callback while active. */
public class ControlState {
    /** Applies one update. */
    public ControlSession.UpdateCallback updateCallback;
    /** Whether the control currently accepts work. */
    public boolean active;
}
