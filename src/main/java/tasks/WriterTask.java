/*
 * The USB accessory writer's thread body (kind 12, the only one the writer starts): while the writer
 * runs it takes frames from the priority queue first, else waits briefly on the data queue, and writes
 * each to the accessory's output. A write error stops the writer and goes to its WriteFailureListener.
 */
package tasks;

import app.bridge2.UsbAccessoryWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Drains a UsbAccessoryWriter's queues into its output stream. */
public final class WriterTask implements Runnable {
    public final int kind;
    public final UsbAccessoryWriter writer;

    public WriterTask(final int kind, final UsbAccessoryWriter writer) {
        this.kind = kind;
        this.writer = writer;
    }

    @Override
    public void run() {
        final UsbAccessoryWriter w = this.writer;
        final FileOutputStream out = w.output;
        try {
            while (w.running.get() && out != null) {
                byte[] frame = w.priorityQueue.poll();
                if (frame == null) frame = w.dataQueue.poll(50L, TimeUnit.MILLISECONDS);
                if (frame == null) continue;
                out.write(frame);
                out.flush();
            }
        } catch (final InterruptedException ignored) {
            Thread.currentThread().interrupt();
        } catch (final IOException e) {
            // Only a writer that was still meant to run reports the failure.
            if (w.running.getAndSet(false) && w.failureListener != null) w.failureListener.onWriteFailed(e);
        }
    }
}
