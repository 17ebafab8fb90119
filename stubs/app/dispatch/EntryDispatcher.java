/*
 * Stand-in for a CameraX dispatcher that applies one map entry to a session configuration.
 */
package app.dispatch;

import app.camera.session.SessionConfig;
import java.util.Map;

/** Applies a map entry to a session configuration. */
public interface EntryDispatcher {
    void dispatch(SessionConfig config, Map.Entry entry);
}
