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
    public GattConnectTask(BluetoothImageUploader bluetoothImageUploader, int i, byte[] bArr, String str) {
        this.kind = 1;
        this.uploader = bluetoothImageUploader;
        this.sessionId = i;
        this.data = bArr;
        this.address = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                byte[] bArr = this.data;
                BluetoothImageUploader bluetoothImageUploader = this.uploader;
                int i2 = this.sessionId;
                String str = this.address;
                try {
                    // The connect step receives the compressed bytes, not the original data, with
                    // the same session id and address.
                    bluetoothImageUploader.handler.post(new GattConnectTask(bluetoothImageUploader, i2, ImageCompressor.compressToLimit(bArr), str));
                    return;
                } catch (Exception e) {
                    // A failed compression ends in a DispatchTask with the exception and 1 instead
                    // of a connection attempt.
                    bluetoothImageUploader.handler.post(new DispatchTask(bluetoothImageUploader, i2, e, 1));
                    return;
                }
            default:
                BluetoothImageUploader bluetoothImageUploader2 = this.uploader;
                String str2 = this.address;
                // Stale tasks from an earlier or closed session are ignored
                if (bluetoothImageUploader2.sessionId == this.sessionId && bluetoothImageUploader2.callback != null && !bluetoothImageUploader2.disposed) {
                    // The compressed bytes are kept on the uploader in imageBytes before any
                    // connection is tried.
                    bluetoothImageUploader2.imageData = this.data;
                    bluetoothImageUploader2.sendProgress(0, 0, "\u6b63\u5728\u8fde\u63a5\u8bbe\u5907");
                    try {
                        BluetoothAdapter adapter2 = bluetoothImageUploader2.getAdapter();
                        BluetoothGatt gatt = null;
                        if (adapter2 != null) {
                            BluetoothDevice remoteDevice = adapter2.getRemoteDevice(str2);
                            // autoConnect false requests a direct connection attempt; a null
                            // adapter or device leaves gatt null.
                            gatt = remoteDevice != null ? remoteDevice.connectGatt(bluetoothImageUploader2.activity, false, bluetoothImageUploader2.gattCallback, 2) : null;
                        }
                        // gatt is stored even when it is null, and a null value ends the upload
                        // with a connect error. A non-null value simply returns, leaving the rest
                        // to gattCallback.
                        bluetoothImageUploader2.gatt = gatt;
                        if (gatt == null) {
                            bluetoothImageUploader2.finish("connect", "\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u9760\u8fd1\u8bbe\u5907\u540e\u91cd\u8bd5");
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        bluetoothImageUploader2.finish("connect", "\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u9760\u8fd1\u8bbe\u5907\u540e\u91cd\u8bd5");
                        return;
                    }
                }
                return;
        }
    }

    public GattConnectTask(byte[] bArr, BluetoothImageUploader bluetoothImageUploader, int i, String str) {
        this.kind = 0;
        this.data = bArr;
        this.uploader = bluetoothImageUploader;
        this.sessionId = i;
        this.address = str;
    }
}
