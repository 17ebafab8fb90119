/*
 * Runs one BLE stage of an e-ink write session, chosen by stage. Stage 0 sends the frame data
 * through session.writeFrame. Any other stage sends the refresh command, but only when the session
 * has nothing pending. If that send is rejected, it logs a warning, emits an error progress event
 * and finishes the session with a failed result. After a successful send with
 * write-without-response, it hands off to completeRefreshLater.
 */
package app.bridge2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BleRefreshTask implements Runnable {
    public final int stage;
    public final BleWriteSession session;
    public final String requestId;
    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic characteristic;
    public final String deviceName;

    public BleRefreshTask(BleWriteSession session, String requestId, BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, String deviceName, int stage) {
        this.stage = stage;
        this.session = session;
        this.requestId = requestId;
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.deviceName = deviceName;
    }

    @Override
    public void run() {
        switch (stage) {
            case 0:
                session.writeFrame(requestId, gatt, characteristic, deviceName);
                return;
            default:
                // When an operation is still pending, this run does nothing at all.
                if (session.pending == null) {
                    InkscreenBleController controller = session.controller;
                    Map<String, Object> details = new LinkedHashMap<>();
                    details.put("command", "01");
                    details.put("writeType", InkscreenBleController.writeTypeName(controller, session.writeType));
                    controller.logEvent("info", requestId, "BLE refresh command request", details);
                    // Sends EinkEncoder.marker, which is logged above as command "01". A
                    // false return means the request was not accepted.
                    boolean sent = session.sendCommand(gatt, characteristic, EinkEncoder.marker);
                    if (!sent) {
                        Log.w("InkscreenBle", "BLE refresh command request rejected");
                        Map<String, Object> warning = new LinkedHashMap<>();
                        warning.put("writeType", InkscreenBleController.writeTypeName(controller, session.writeType));
                        warning.put("currentMtu", session.currentMtu);
                        warning.put("deviceName", deviceName);
                        // getDevice is null-checked each time before its address is read, and null
                        // is logged in its place.
                        BluetoothDevice device = gatt.getDevice();
                        warning.put("deviceAddress", device != null ? device.getAddress() : null);
                        controller.logEvent("warn", requestId, "BLE refresh command request rejected", warning);
                        BluetoothDevice currentDevice = gatt.getDevice();
                        // Reports the failure at progress 1.0, with both the packet index and the
                        // total set to session.packetCount.
                        InkscreenBleController.dispatchProgress(controller, requestId, "error",
                                "蓝牙墨水屏刷新命令发送失败", 1.0, deviceName,
                                currentDevice != null ? currentDevice.getAddress() : null, "write_failed", null,
                                session.packetCount, session.packetCount, 128);
                        // Ends the session with a write_failed result that carries the device
                        // name.
                        session.finish(new WriteResult(false, "write_failed", "蓝牙墨水屏刷新命令发送失败", deviceName));
                    } else if (session.writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
                        session.completeRefreshLater(requestId, gatt, deviceName);
                    }
                }
                return;
        }
    }
}
