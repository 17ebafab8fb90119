/*
 * Stand-in for a camera plugin's holder of the current session (library internal).
 */
package cameraplugin;

import channel.Listener;

/** Holds the camera session whose listener is set and cleared. */
public class CameraHolder {
    /** A camera session with its listener. */
    public static class Session {
        public Listener listener;
    }

    public Session session;
}
