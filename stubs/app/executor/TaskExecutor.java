/*
 * Stand-in for a CameraX task executor hand-off.
 */
package app.executor;

/** Runs tasks handed to it. */
public interface TaskExecutor {
    void execute(Runnable task);
}
