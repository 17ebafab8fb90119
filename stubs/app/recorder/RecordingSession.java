/*
 * Stand-in for a CameraX recording with its event listener.
 */
package app.recorder;

import java.util.function.Consumer;

/** A recording whose events go to its listener. */
public class RecordingSession {
    public Consumer<RecordEvent> eventListener;
}
