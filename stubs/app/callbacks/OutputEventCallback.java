/*
 * Stand-in for a CameraX effect-processor callback for the processor's output-surface listener
 * (kind 2 single, 3 dual): its logic is not in the repo.
 */
package app.callbacks;

import java.util.function.Consumer;

/** Handles the processor's output-surface listener (kind 2 single, 3 dual). */
public final class OutputEventCallback implements Consumer<Object> {
    public final int kind;
    public final Object processor;
    public final Object output;

    public OutputEventCallback(final int kind, final Object processor, final Object output) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }

    @Override
    public void accept(final Object event) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
