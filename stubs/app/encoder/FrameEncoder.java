/*
 * Stand-in for a CameraX/encoder buffer queue: the state the dispatch tasks touch.
 */
package app.encoder;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Semaphore;

/** An encoder that queues input buffers until it has started. */
public abstract class FrameEncoder {
    /** Set once released; later buffers are dropped. */
    public boolean released;
    public final Queue<EncoderInputBuffer> pendingInputs = new ArrayDeque<>();
    /** Start time in microseconds; negative until started. */
    public long startTimeUs = -1;
    /** Released when the encoder has stopped. */
    public Semaphore stopSignal;

    /** Feeds the queued buffers to the codec. */
    public abstract void processPending();
}
