/*
 * Small deferred calls posted on a handler or executor, chosen by kind. Kind 23 moves the BLE image
 * uploader on to its next GATT step after a descriptor write, if the connection it was posted for
 * is still the uploader's current one.
 */
package app.camera.analysis;

import android.bluetooth.BluetoothGatt;

import app.bridge2.BluetoothImageUploader;

/** Runnable that performs one deferred call, selected by {@code kind}. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23: {
                final BluetoothImageUploader uploader = (BluetoothImageUploader) first;
                // A stale connection's step is dropped.
                if (uploader.gatt == (BluetoothGatt) second) {
                    uploader.advanceGatt();
                }
                return;
            }
            default:
                return;
        }
    }
}
