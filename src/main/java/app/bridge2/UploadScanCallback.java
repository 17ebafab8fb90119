/*
 * Scan callback of the BLE image uploader: while its scan session is current, every advertising
 * device with a name is kept in the shared map as {name, address, rssi}, keyed by address. A failed
 * scan ends the session with the uploader's scan error.
 */
package app.bridge2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import app.util.Names;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects the devices seen during one uploader scan window. */
public final class UploadScanCallback extends ScanCallback {
    public final BluetoothImageUploader uploader;
    public final int sessionId;
    public final LinkedHashMap<String, Map<String, Object>> devices;

    public UploadScanCallback(final BluetoothImageUploader uploader, final int sessionId,
            final LinkedHashMap<String, Map<String, Object>> devices) {
        this.uploader = uploader;
        this.sessionId = sessionId;
        this.devices = devices;
    }

    @Override
    public void onScanResult(final int callbackType, final ScanResult result) {
        add(result);
    }

    @Override
    public void onBatchScanResults(final List<ScanResult> results) {
        for (final ScanResult result : results) {
            add(result);
        }
    }

    @Override
    public void onScanFailed(final int errorCode) {
        uploader.handler.post(new BleTimeoutTask(uploader, sessionId, 1));
    }

    private void add(final ScanResult result) {
        final BluetoothDevice device = result.getDevice();
        if (uploader.sessionId != sessionId || device == null) {
            return;
        }
        final ScanRecord record = result.getScanRecord();
        final String name = Names.firstNonBlank(record != null ? record.getDeviceName() : null, device.getName());
        if (name == null) {
            return;
        }
        final Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", name);
        item.put("address", device.getAddress());
        item.put("rssi", result.getRssi());
        // A device seen again keeps its first position with its latest signal strength.
        devices.put(device.getAddress(), item);
    }
}
