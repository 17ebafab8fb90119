/*
 * Runnable that starts a BLE connection to a device already found by the scan, but only while the
 * owning connection has no result. If the attempt was finished before the delay ran out, the run
 * does nothing. Both kind values behave the same way.
 */
package app.bridge2;

import android.bluetooth.BluetoothDevice;

public final class DelayedConnect implements Runnable {
    public final int kind;
    public final BluetoothDevice device;
    public final BleWriteSession owner;
    public final String tag;

    public DelayedConnect(BleWriteSession inkscreenBleConnection, String tag, BluetoothDevice bluetoothDevice, int kind) {
        this.kind = kind;
        this.owner = inkscreenBleConnection;
        this.tag = tag;
        this.device = bluetoothDevice;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BleWriteSession inkscreenBleConnection = this.owner;
                // Checking result here keeps a late run from connecting after finish has already
                // been called during the delay, for example after a scan failure.
                if (inkscreenBleConnection.result == null) {
                    inkscreenBleConnection.connect(this.tag, this.device);
                    break;
                }
                break;
            default:
                BleWriteSession inkscreenBleConnection2 = this.owner;
                if (inkscreenBleConnection2.result == null) {
                    inkscreenBleConnection2.connect(this.tag, this.device);
                    break;
                }
                break;
        }
    }
}
