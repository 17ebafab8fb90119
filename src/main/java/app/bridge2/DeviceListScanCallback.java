/*
 * Collects Bluetooth LE scan results into a shared map keyed by device address, and reports a
 * failure through the given result at most once. Single and batch results both go through
 * addScanResult, which drops devices without a usable name and logs each device it keeps. The
 * shared completed flag marks the scan as done, so a failure reply is sent only if nothing else
 * has set it first.
 */
package app.bridge2;

import app.util.Names;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceListScanCallback extends ScanCallback {
    /**
     * Keyed by address. A device seen again replaces its earlier entry, and it keeps its first
     * insertion position in the map.
     */
    public final LinkedHashMap scanResults;
    public final Ref.BooleanRef completed;
    public final MethodChannel.Result callback;

    public DeviceListScanCallback(LinkedHashMap results, InkscreenBleController controller, Ref.BooleanRef completed, MethodChannel.Result callback) {
        super();
        this.scanResults = results;
        this.completed = completed;
        this.callback = callback;
    }

    @Override
    public final void onBatchScanResults(List results) {
        Intrinsics.checkNotNullParameter(results, "results");
        Iterator it = results.iterator();
        while (it.hasNext()) {
            ScanResult result = (ScanResult) it.next();
            this.addScanResult(result);
        }
    }

    @Override
    public final void onScanFailed(int errorCode) {
        Ref.BooleanRef completed = this.completed;
        // Sets done before replying, so a second failure callback, or one after done was set
        // elsewhere, returns without another reply.
        if (completed.element) {
            return;
        }
        completed.element = true;
        String log = "scanDevices failed code=" + errorCode;
        Log.w("InkscreenBle", log);
        // The user-facing error is a fixed prefix followed by the numeric error code, for example
        // the prefix then 2.
        StringBuilder sb = new StringBuilder("蓝牙扫描失败：");
        sb.append(errorCode);
        String error = sb.toString();
        Map scanMap = InkscreenBleController.buildEmptyScanMap("scan_failed", error);
        callback.success(scanMap);
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult scanResult) {
        Intrinsics.checkNotNullParameter(scanResult, "scanResult");
        this.addScanResult(scanResult);
    }

    public final void addScanResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }
        ScanRecord record = result.getScanRecord();
        // The name from the scan record is passed to Names.firstNonBlank before the device's own
        // name. Devices for which that yields null are skipped entirely.
        String recordName = record != null ? record.getDeviceName() : null;
        String deviceName = device.getName();
        String displayName = Names.firstNonBlank(recordName, deviceName);
        if (displayName == null) {
            return;
        }
        String address = device.getAddress();
        if (address == null) {
            // When no address is present, the display name is used as the map key, so two such
            // devices with the same name collapse into one entry.
            address = displayName;
        }
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair("name", displayName);
        pairs[1] = new Pair("address", address);
        Integer rssi = result.getRssi();
        pairs[2] = new Pair("rssi", rssi);
        Map item = MapsKt.mapOf(pairs);
        this.scanResults.put(address, item);
        StringBuilder sb = new StringBuilder();
        sb.append("scanDevices found name=");
        sb.append(displayName);
        sb.append(" address=");
        sb.append(address);
        int rssiValue = result.getRssi();
        sb.append(" rssi=");
        sb.append(rssiValue);
        String log = sb.toString();
        Log.i("InkscreenBle", log);
    }
}
