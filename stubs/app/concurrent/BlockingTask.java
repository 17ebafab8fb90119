/*
 * Stand-in for a CameraX task that a caller waits for through a latch.
 */
package app.concurrent;

/** A task run while another thread waits on a latch. */
public interface BlockingTask extends Runnable {
}
