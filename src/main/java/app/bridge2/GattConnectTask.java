/*
 * Two-stage runnable that starts an image upload over Bluetooth LE. Kind 0 shrinks the image with
 * ImageCompressor.compressToLimit, then posts a kind 1 task with the result to the uploader's
 * handler; on failure it posts a DispatchTask carrying the exception. Kind 1 stores the bytes,
 * reports progress and opens a GATT connection whose later events go to the uploader's
 * gattCallback. Both stages carry the sessionId given at construction, so a task whose session is
 * no longer current does nothing.
 */
package app.bridge2;

import app.gatt.codec.ImageCompressor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public final class GattConnectTask implements Runnable {
    public final int kind;
    public final BluetoothImageUploader uploader;
    public final int sessionId;
    public final byte[] data;
    public final String address;

    /**
     * The (uploader, id, bytes, address) order selects kind 1, the connect step; the constructor
     * that takes the bytes first selects kind 0.
     */
    public GattConnectTask(BluetoothImageUploader uploader, int sessionId, byte[] data, String address) {
        this.kind = 1;
        this.uploader = uploader;
        this.sessionId = sessionId;
        this.data = data;
        this.address = address;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    // The connect step receives the compressed bytes, not the original data, with
                    // the same session id and address.
                    this.uploader.handler.post(new GattConnectTask(this.uploader, this.sessionId, ImageCompressor.compressToLimit(this.data), this.address));
                    return;
                } catch (Exception e) {
                    // A failed compression ends in a DispatchTask with the exception and 1 instead
                    // of a connection attempt.
                    this.uploader.handler.post(new DispatchTask(this.uploader, this.sessionId, e, 1));
                    return;
                }
            default:
                BluetoothImageUploader uploader = this.uploader;
                String address = this.address;
                // Stale tasks from an earlier or closed session are ignored
                if (uploader.sessionId == this.sessionId && uploader.callback != null && !uploader.disposed) {
                    // The compressed bytes are kept on the uploader in imageData before any
                    // connection is tried.
                    uploader.imageData = this.data;
                    uploader.sendProgress(0, 0, "\u6b63\u5728\u8fde\u63a5\u8bbe\u5907");
                    try {
                        BluetoothAdapter adapter = uploader.getAdapter();
                        BluetoothGatt gatt = null;
                        if (adapter != null) {
                            BluetoothDevice remoteDevice = adapter.getRemoteDevice(address);
                            // autoConnect false requests a direct connection attempt; a null
                            // adapter or device leaves gatt null.
                            gatt = remoteDevice != null ? remoteDevice.connectGatt(uploader.activity, false, uploader.gattCallback, BluetoothDevice.TRANSPORT_LE) : null;
                        }
                        // gatt is stored even when it is null, and a null value ends the upload
                        // with a connect error. A non-null value simply returns, leaving the rest
                        // to gattCallback.
                        uploader.gatt = gatt;
                        if (gatt == null) {
                            uploader.finish("connect", "\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u9760\u8fd1\u8bbe\u5907\u540e\u91cd\u8bd5");
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        uploader.finish("connect", "\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u9760\u8fd1\u8bbe\u5907\u540e\u91cd\u8bd5");
                        return;
                    }
                }
                return;
        }
    }

    public GattConnectTask(byte[] data, BluetoothImageUploader uploader, int sessionId, String address) {
        this.kind = 0;
        this.data = data;
        this.uploader = uploader;
        this.sessionId = sessionId;
        this.address = address;
    }
}
