/*
 * Stand-in for the camera plugin's queued frame task: a kind, the adapter that made it and the
 * frame.
 */
package app.bridge;

import app.camera.analysis.Frame;

/** One frame waiting on a DeviceSession's queue. */
public final class DeviceTask {
    public final int kind;
    public final Object owner;
    public final Frame frame;

    public DeviceTask(final int kind, final Object owner, final Frame frame) {
        this.kind = kind;
        this.owner = owner;
        this.frame = frame;
    }
}
