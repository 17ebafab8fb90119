/*
 * Queues encoded frames for the USB accessory and writes them from one daemon thread (WriterTask
 * kind 12). Relay data and close frames (types 0x12, 0x14 and 0x15) go to the larger priority
 * queue, which the thread drains first; all others wait in the data queue.
 */
package app.bridge2;

import accessory.WriteFailureListener;
import app.gatt.codec.FrameCodec;
import tasks.WriterTask;

import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UsbAccessoryWriter {
    public final ArrayBlockingQueue<byte[]> dataQueue = new ArrayBlockingQueue<>(64);
    public final ArrayBlockingQueue<byte[]> priorityQueue = new ArrayBlockingQueue<>(512);
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final WriteFailureListener failureListener;
    public volatile FileOutputStream output = null;
    public volatile Thread writerThread = null;

    public UsbAccessoryWriter(final WriteFailureListener failureListener) {
        this.failureListener = failureListener;
    }

    // Bit 4 of defaultsMask replaces the payload with an empty one.
    public static boolean enqueue(
        final UsbAccessoryWriter writer,
        final int type,
        final int requestId,
        byte[] payload,
        final int defaultsMask
    ) {
        if ((defaultsMask & 4) != 0) {
            payload = new byte[0];
        }
        boolean priority = type == 0x12 || type == 0x14 || type == 0x15;
        if (priority) {
            try {
                writer.priorityQueue.put(FrameCodec.encode(payload, type, requestId));
            } catch (final InterruptedException ignored) {
                Thread.currentThread().interrupt();
                return false;
            }
        } else {
            try {
                writer.dataQueue.put(FrameCodec.encode(payload, type, requestId));
            } catch (final InterruptedException ignored) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    public final void start(final FileOutputStream output) {
        stop();
        this.output = output;
        this.running.set(true);
        final Thread thread = new Thread(new WriterTask(12, this), "usb-accessory-writer");
        thread.setDaemon(true);
        thread.start();
        this.writerThread = thread;
    }

    public final void stop() {
        running.set(false);
        final Thread thread = writerThread;
        if (thread != null) {
            thread.interrupt();
        }
        writerThread = null;
        output = null;
        dataQueue.clear();
        priorityQueue.clear();
    }
}
