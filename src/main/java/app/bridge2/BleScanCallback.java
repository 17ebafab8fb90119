/*
 * Receives BLE scan results for one connection attempt and picks the target device. It matches by
 * address when targetAddress holds one, otherwise by name, otherwise it takes the first named
 * device. On a match it marks the owner as found, records name and address, logs, and emits a
 * connect event at progress 0.35. It then stops the scan and posts a DelayedConnect 600 ms later
 * on the controller's main handler. A scan failure instead emits an error event and finishes the
 * owner with a failed result. State is shared with the owner through its deviceFound, result,
 * deviceName and deviceAddress fields.
 */
package app.bridge2;

import app.util.Names;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public final class BleScanCallback extends ScanCallback {
    public final BluetoothAdapter adapter;
    public final BleWriteSession owner;
    public final InkscreenBleController controller;
    public final String requestId;
    public final String targetAddress;
    public final String targetName;

    /**
     * The targetAddress field is compared against device addresses. The requestId field is used
     * for logs, events and the delayed connect.
     */
    public BleScanCallback(BleWriteSession session, String targetAddress, String targetName, InkscreenBleController controller, String requestId, BluetoothAdapter adapter) {
        this.owner = session;
        this.targetAddress = targetAddress;
        this.targetName = targetName;
        this.controller = controller;
        this.requestId = requestId;
        this.adapter = adapter;
    }

    public final void handleScanResult(ScanResult scanResult) {
        BleWriteSession session = this.owner;
        // Once a device has matched or the attempt has finished, further results are ignored,
        // including the rest of a batch. While deviceFound stays set, no second connect is
        // scheduled.
        if (session.deviceFound || session.result != null) {
            return;
        }
        BluetoothDevice device = scanResult.getDevice();
        if (device == null) {
            return;
        }
        ScanRecord scanRecord = scanResult.getScanRecord();
        // The name comes from Names.firstNonBlank over the scan record name and the device name.
        // When that yields null the result is skipped, even when matching by address.
        String deviceName = Names.firstNonBlank(scanRecord != null ? scanRecord.getDeviceName() : null, device.getName());
        if (deviceName == null) {
            return;
        }
        String address = device.getAddress();
        String wantedAddress = StringsKt.trim(this.targetAddress).toString();
        if (wantedAddress == null) {
            wantedAddress = "";
        }
        boolean matches;
        if (wantedAddress.length() > 0) {
            // The address match ignores case. A device whose address is null never matches,
            // because equalsIgnoreCase(null) returns false.
            matches = wantedAddress.equalsIgnoreCase(address != null ? StringsKt.trim(address).toString() : null);
        } else {
            // Without a target address, match by name; with neither, accept the first device
            String wantedName = StringsKt.trim(this.targetName).toString();
            if (wantedName == null) {
                wantedName = "";
            }
            // Example: a targetName of "Ink" matches a device advertising "ink".
            matches = wantedName.length() > 0 ? wantedName.equalsIgnoreCase(StringsKt.trim(deviceName).toString()) : true;
        }
        if (matches) {
            // deviceFound is set before any reporting, so batched or repeated results stop at the
            // guard above.
            session.deviceFound = true;
            Log.i("InkscreenBle", "BLE device found name=" + deviceName + " address=" + device.getAddress());
            session.deviceName = deviceName;
            session.deviceAddress = device.getAddress();
            controller.logEvent("info", this.requestId, "BLE device found", MapsKt.mapOf(new Pair("name", deviceName), new Pair("address", device.getAddress()), new Pair("rssi", scanResult.getRssi())));
            InkscreenBleController.dispatchProgress(controller, this.requestId, "connect", "已发现 " + deviceName + "，正在准备连接", 0.35d, deviceName, device.getAddress(), null, null, null, null, 960);
            // The scan stops before the connect is posted. The connect then runs 600 ms later on
            // the main handler, and DelayedConnect skips it if a result appears in the meantime.
            this.owner.stopScan(this.adapter);
            controller.logEvent("info", this.requestId, "BLE connect delayed after scan", MapsKt.mapOf(new Pair("delayMs", 600L), new Pair("deviceName", deviceName), new Pair("deviceAddress", device.getAddress())));
            controller.mainHandler.postDelayed(new DelayedConnect(this.owner, this.requestId, device, 1), 600L);
        }
    }

    @Override
    public final void onBatchScanResults(List<ScanResult> list) {
        Intrinsics.checkNotNullParameter(list, "results");
        // Each batched result goes through the same matcher. After the first match, the guard
        // turns the remaining entries into no-ops.
        Iterator<ScanResult> it = list.iterator();
        while (it.hasNext()) {
            handleScanResult(it.next());
        }
    }

    @Override
    public final void onScanFailed(int errorCode) {
        InkscreenBleController controller = this.controller;
        Log.w("InkscreenBle", "BLE scan failed code=" + errorCode);
        controller.logEvent("warn", this.requestId, "BLE scan failed", MapsKt.mapOf(new Pair("errorCode", Integer.valueOf(errorCode))));
        // The error text is a fixed "Bluetooth scan failed" prefix plus the numeric code. The same
        // text goes to the event and to the failed WriteResult with code scan_failed.
        InkscreenBleController.dispatchProgress(controller, this.requestId, "error", "蓝牙扫描失败：" + errorCode, 1.0d, null, null, "scan_failed", null, null, null, 944);
        this.owner.finish(new WriteResult(false, "scan_failed", "蓝牙扫描失败：" + errorCode, null));
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult scanResult) {
        Intrinsics.checkNotNullParameter(scanResult, "scanResult");
        handleScanResult(scanResult);
    }
}
