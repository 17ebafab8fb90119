/*
 * Stand-in for a CameraX camera-control session (camera-core internals under an app name).
 */
package app.camera.session;

import app.camera.analysis.CameraSpec;

/** Applies camera updates through its callback while active. */
public class ControlSession {
    /** Applies one update. */
    public UpdateCallback updateCallback;
    /** Whether the session currently accepts work. */
    public boolean active;

    /** Receives each update to apply. */
    public interface UpdateCallback {
        void onUpdate(CameraSpec update);
    }
}
