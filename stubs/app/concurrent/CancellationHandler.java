/*
 * Stand-in for a CameraX effect-processor callback for the cancellation of a processor's input-
 * surface request: its logic is not in the repo.
 */
package app.concurrent;

/** Handles the cancellation of a processor's input-surface request. */
public final class CancellationHandler implements Runnable {
    public final int kind;
    public final Object processor;
    public final Object request;

    public CancellationHandler(final int kind, final Object processor, final Object request) {
        this.kind = kind;
        this.processor = processor;
        this.request = request;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
