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
    public final String requestId;

    public DelayedConnect(BleWriteSession session, String requestId, BluetoothDevice device, int kind) {
        this.kind = kind;
        this.owner = session;
        this.requestId = requestId;
        this.device = device;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BleWriteSession session = this.owner;
                // Checking result here keeps a late run from connecting after finish has already
                // been called during the delay, for example after a scan failure.
                if (session.result == null) {
                    session.connect(this.requestId, this.device);
                    break;
                }
                break;
            default:
                if (this.owner.result == null) {
                    this.owner.connect(this.requestId, this.device);
                    break;
                }
                break;
        }
    }
}
