/*
 * Stand-in for the camera plugin's frame queue behind DeviceSession.queue: tasks wait in order.
 */
package app.bridge;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Frame tasks in arrival order. */
public final class DeviceTaskQueue extends ConcurrentLinkedQueue<DeviceTask> {
    /** Puts the task at the tail. */
    public void enqueue(final DeviceTask task) {
        add(task);
    }
}
