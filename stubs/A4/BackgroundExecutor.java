/*
 * Stand-in for an ML Kit telemetry internal (A4): the shared background executor that the
 * percentile reporter queues its work on.
 */
package A4;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread, shared by everything queued through INSTANCE. */
public enum BackgroundExecutor implements Executor {
    INSTANCE;

    // Daemon thread, so queued reports never keep the process alive.
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        final Thread thread = new Thread(task, "mlkit-background");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(final Runnable command) {
        worker.execute(command);
    }
}
