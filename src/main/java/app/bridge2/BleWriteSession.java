/*
 * One dashboard write to a BLE ink screen, from scan to refresh. write(requestId, frame, address,
 * name) cuts both 15000-byte planes into packets, scans for the target screen and blocks its worker
 * thread until the attempt ends. The scan callback, the GATT callback and the tasks posted on the
 * controller's main handler drive the steps in between: delayed connect (one retry on status 133),
 * MTU request, service discovery, notification set-up, one packet per write, then the refresh
 * command. finish keeps the first WriteResult, stops the scan, closes the connection and releases
 * the waiting write.
 */
package app.bridge2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import app.camera.analysis.AnalyzeImageTask;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * State of one write attempt, shared by the callbacks and tasks that move it on. Also reached as
 * the controller's connection while it runs.
 */
public final class BleWriteSession {
    /** Scan window before TaskRunnable2 reports the screen as not found. */
    private static final long SCAN_TIMEOUT_MS = 15_000L;
    /** Upper bound of the whole blocking write. */
    private static final long WRITE_TIMEOUT_MS = 120_000L;

    public final InkscreenBleController controller;
    /** The outcome; null while the attempt runs. */
    public volatile WriteResult result;
    public boolean deviceFound;
    public boolean scanActive;
    public boolean refreshPending;
    public boolean servicesRequested;
    public String deviceName;
    public String deviceAddress;
    public int attempt;
    public int retryCount;
    public int writeType;
    public int currentMtu = 23;
    public int packetIndex;
    public int packetTotal;
    public int packetCount;
    public int total;
    public int writtenPackets;
    /** The screen, set once the refresh went out; a later disconnect is then expected. */
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    /** The value of a write still waiting for its callback; null when none is in flight. */
    public Object pending;
    private final List<byte[]> packets = new ArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    private BleScanCallback scanCallback;

    public BleWriteSession(final InkscreenBleController controller) {
        this.controller = controller;
    }

    /** Runs the whole write on the calling thread and returns its outcome. */
    public WriteResult write(final String requestId, final InkscreenEncodedFrame frame, final String targetAddress,
            final String targetName) {
        // The black/white plane goes first; the red plane's packets carry the commit flag.
        EinkEncoder.splitIntoPackets(packets, frame.blackWhite, false);
        EinkEncoder.splitIntoPackets(packets, frame.red, true);
        packetTotal = packets.size();
        packetCount = packetTotal;
        total = packetTotal;
        final BluetoothAdapter adapter = controller.getBluetoothAdapter();
        final BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return new WriteResult(false, "bluetooth_unavailable", "请打开手机蓝牙后重试", null);
        }
        final String address = targetAddress == null ? "" : targetAddress;
        final String name = targetName == null ? "" : targetName;
        final boolean targeted = !address.isEmpty() || !name.isEmpty();
        controller.logEvent("info", requestId, "BLE scan started", MapsKt.mapOf(new Pair("targetAddress", address),
                new Pair("targetName", name), new Pair("packetTotal", packetTotal)));
        InkscreenBleController.dispatchProgress(controller, requestId, "scan", "正在查找蓝牙墨水屏", 0.3, null, null, null,
                null, null, null, 1008);
        scanCallback = new BleScanCallback(this, address, name, controller, requestId, adapter);
        scanActive = true;
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                scanCallback);
        controller.mainHandler.postDelayed(new TaskRunnable2(this, controller, adapter, requestId, targeted,
                "没有发现 NRF- 蓝牙墨水屏"), SCAN_TIMEOUT_MS);
        try {
            if (!done.await(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                finish(new WriteResult(false, "timeout", "写入蓝牙墨水屏超时", deviceName));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            finish(new WriteResult(false, "write_failed", "写入蓝牙墨水屏被中断", deviceName));
        }
        return result;
    }

    public void stopScan(final BluetoothAdapter adapter) {
        if (!scanActive) {
            return;
        }
        scanActive = false;
        try {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        } catch (Exception ignored) {
            // A scanner gone with the adapter has nothing left to stop.
        }
    }

    /** Opens the GATT connection; BleGattCallback takes the attempt from there. */
    public void connect(final String requestId, final BluetoothDevice target) {
        // The second connect is the one retry BleGattCallback allows.
        if (attempt > 0) {
            retryCount++;
        }
        attempt++;
        controller.logEvent("info", requestId, "BLE connect", MapsKt.mapOf(new Pair("attempt", attempt),
                new Pair("deviceName", deviceName), new Pair("deviceAddress", target.getAddress())));
        InkscreenBleController.dispatchProgress(controller, requestId, "connect", "正在连接 " + deviceName, 0.4,
                deviceName, target.getAddress(), null, null, null, null, 960);
        try {
            gatt = target.connectGatt(controller.activity, false, new BleGattCallback(controller, target, requestId, this),
                    BluetoothDevice.TRANSPORT_LE);
        } catch (Exception e) {
            gatt = null;
        }
        if (gatt == null) {
            InkscreenBleController.dispatchProgress(controller, requestId, "error", "连接蓝牙墨水屏失败", 1.0, deviceName,
                    target.getAddress(), "connect_failed", null, null, null, 896);
            finish(new WriteResult(false, "connect_failed", "连接蓝牙墨水屏失败", deviceName));
        }
    }

    /** After the MTU answer (or its absence), discovery goes on; InkscreenTask 4 lets the first caller through. */
    public void continueAfterMtu(final String requestId, final BluetoothGatt gatt, final BluetoothDevice device,
            final String reason) {
        requestServiceDiscovery(requestId, gatt, device, reason);
    }

    /**
     * The MTU answer did not come in time (MainThreadTask kind 5, posted by
     * InkscreenTask kind 3): discovery goes on all the same.
     */
    public void continueAfterMtuTimeout(final String requestId, final BluetoothGatt gatt, final BluetoothDevice device,
            final String reason) {
        requestServiceDiscovery(requestId, gatt, device, reason);
    }

    public void requestServiceDiscovery(final String requestId, final BluetoothGatt gatt, final BluetoothDevice device,
            final String reason) {
        controller.mainHandler.post(new InkscreenTask(this, requestId, gatt, device, reason, 4));
    }

    /** The characteristic is ready: the packet writes start on the main handler. */
    public void startWrite(final String requestId, final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
            final String name, final String address, final String reason) {
        controller.logEvent("info", requestId, "BLE write start", MapsKt.mapOf(new Pair("reason", reason),
                new Pair("packetTotal", packetTotal), new Pair("currentMtu", currentMtu)));
        controller.mainHandler.post(new AnalyzeImageTask(this, controller, name, requestId, address, gatt, characteristic));
    }

    /** Starts the packet writes from the first packet. */
    public void write(final String requestId, final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
            final String name) {
        packetIndex = 0;
        writtenPackets = 0;
        controller.mainHandler.post(new BleRefreshTask(this, requestId, gatt, characteristic, name, 0));
    }

    /** Writes the next packet, or once all are out, queues the refresh command. */
    public void writeFrame(final String requestId, final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
            final String name) {
        if (result != null || pending != null) {
            return;
        }
        if (packetIndex >= packetTotal) {
            refreshPending = true;
            controller.mainHandler.post(new BleRefreshTask(this, requestId, gatt, characteristic, name, 1));
            return;
        }
        final byte[] packet = packets.get(packetIndex);
        packetIndex++;
        writtenPackets = packetIndex;
        if (!sendCommand(gatt, characteristic, packet)) {
            InkscreenBleController.dispatchProgress(controller, requestId, "error", "写入蓝牙墨水屏失败", 1.0, name, null,
                    "write_failed", null, packetIndex, packetTotal, 160);
            finish(new WriteResult(false, "write_failed", "写入蓝牙墨水屏失败", name));
            return;
        }
        // Without a write callback the next packet follows after a short pause.
        if (writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
            scheduleWrite(requestId, gatt, characteristic, name);
        }
    }

    /** The previous packet is done: the next one goes out from the main handler. */
    public void scheduleWrite(final String requestId, final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
            final String name) {
        pending = null;
        controller.mainHandler.postDelayed(new BleRefreshTask(this, requestId, gatt, characteristic, name, 0),
                writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE ? 12L : 0L);
    }

    /** Reports write progress every 16 confirmed packets and at the last one. */
    public void reportWriteProgress(final String requestId, final String name, final String address) {
        if (writtenPackets % 16 == 0 || writtenPackets == packetTotal) {
            InkscreenBleController.dispatchProgress(controller, requestId, "write", "正在写入蓝牙墨水屏",
                    0.55 + 0.4 * writtenPackets / Math.max(1, packetTotal), name, address, null, null, writtenPackets,
                    packetTotal, 192);
        }
    }

    /** A refresh written without response gets no callback; it is taken as sent after a pause. */
    public void completeRefreshLater(final String requestId, final BluetoothGatt gatt, final String name) {
        controller.mainHandler.postDelayed(() -> completeRefresh(requestId, gatt, name), 300L);
    }

    /** The refresh command went out: the write succeeded. */
    public void completeRefresh(final String requestId, final BluetoothGatt gatt, final String name) {
        refreshPending = false;
        device = gatt.getDevice();
        final String address = device != null ? device.getAddress() : null;
        controller.logEvent("info", requestId, "BLE refresh sent", MapsKt.mapOf(new Pair("packets", writtenPackets)));
        InkscreenBleController.dispatchProgress(controller, requestId, "done", "已写入蓝牙墨水屏", 1.0, name, address,
                "success", null, writtenPackets, packetTotal, 128);
        finish(new WriteResult(true, "success", "已写入蓝牙墨水屏", name));
    }

    /** Writes one value on the characteristic with the session's write type. */
    public boolean sendCommand(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] value) {
        final int type = writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        pending = value;
        boolean sent;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                sent = gatt.writeCharacteristic(characteristic, value, type) == BluetoothStatusCodes.SUCCESS;
            } else {
                characteristic.setWriteType(type);
                characteristic.setValue(value);
                sent = gatt.writeCharacteristic(characteristic);
            }
        } catch (Exception e) {
            sent = false;
        }
        // A write with response stays pending until its callback (scheduleWrite) clears it.
        if (!sent || type == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
            pending = null;
        }
        return sent;
    }

    /** Keeps the first outcome, ends the scan and the connection and releases write. */
    public void finish(final WriteResult outcome) {
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = outcome;
        }
        final BluetoothAdapter adapter = controller.getBluetoothAdapter();
        if (adapter != null) {
            stopScan(adapter);
        }
        final BluetoothGatt current = gatt;
        gatt = null;
        if (current != null) {
            try {
                current.disconnect();
                current.close();
            } catch (Exception ignored) {
                // The connection is being dropped either way.
            }
        }
        done.countDown();
    }
}
