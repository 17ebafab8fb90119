/*
 * Drives one Bluetooth LE session with an ink screen by reacting to Android GATT callbacks and
 * passing each step on to the shared BleWriteSession. On connect it posts a delayed MTU
 * request. MTU results go to session.continueAfterMtu. After service discovery it picks the
 * writable characteristic, stores it and its write type on the session, and enables notifications
 * where the characteristic allows them. A confirmed descriptor write, or a characteristic without
 * notify support, starts the packet writes. Each write callback then moves on to the next packet
 * or the refresh step. Every failure sends an error event at progress 1.0 and ends the session
 * with a failed WriteResult.
 */
package app.bridge2;

import app.bridge.DiagnosticMapper;
import app.camera.analysis.MessageUtils;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one connect attempt. Every callback reads and updates the same session
 * object, so the callbacks must arrive in GATT order for its fields to be valid.
 */
public final class BleGattCallback extends BluetoothGattCallback {
    /**
     * The write request's id, passed unchanged to every logEvent and dispatchProgress call, so
     * events from one request can be grouped.
     */
    public final String requestId;
    /**
     * Device this attempt connects to. Its name and address fill the events in the connection and
     * discovery paths; the later callbacks read them from gatt.getDevice() instead.
     */
    public final BluetoothDevice device;
    /**
     * Mutable per-connection state shared with the delayed tasks: gatt, characteristic, writeType,
     * currentMtu, packet counters, refreshPending and retry fields.
     */
    public final BleWriteSession session;
    /**
     * Receives logs and UI events. Some paths use session.controller instead, and its mainHandler
     * is where the delayed tasks are posted.
     */
    public final InkscreenBleController controller;

    public BleGattCallback(InkscreenBleController controller, BluetoothDevice device, String requestId, BleWriteSession session) {
        this.controller = controller;
        this.device = device;
        this.requestId = requestId;
        this.session = session;
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");

        Log.i("InkscreenBle", "BLE connection state status=" + status + " newState=" + newState + " device=" + this.device.getName());
        String level = "info";
        // Only the log level depends on status; the event is logged for every callback, including
        // the retry and failure paths below.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            level = "warn";
        }
        this.controller.logEvent(level, this.requestId, "BLE connection state changed", MapsKt.mapOf(new Pair("status", status), new Pair("newState", newState), new Pair("deviceName", this.device.getName()), new Pair("deviceAddress", this.device.getAddress()), new Pair("attempt", this.session.attempt)));

        BleWriteSession session = this.session;
        InkscreenBleController sessionController = session.controller;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // GATT status 133 is retried while no retry, refresh or result is pending
            if (status == 133 && session.attempt < 2) {
                // A retry is skipped if one was already counted, if a refresh is in progress, or
                // if session.device is already set, so repeated 133 callbacks cannot stack delayed
                // reconnects. For example, attempt 1 with retryCount 0 retries, but attempt 2
                // falls through to the failure below.
                if (session.retryCount <= 0 && !session.refreshPending && session.device == null) {
                    sessionController.logEvent("warn", this.requestId, "BLE transient connect failure, retry scheduled", MapsKt.mapOf(new Pair("gattStatus", status), new Pair("attempt", this.session.attempt), new Pair("maxAttempts", 2), new Pair("delayMs", 1200L), new Pair("deviceName", this.device.getName()), new Pair("deviceAddress", this.device.getAddress())));
                    InkscreenBleController.dispatchProgress(sessionController, this.requestId, "connect", "连接暂未建立，正在重新连接", 0.38d, this.device.getName(), this.device.getAddress(), null, null, null, null, 960);
                    // The failed handle is released before reconnecting. Exceptions are swallowed
                    // so that a half-closed handle cannot stop the retry from being scheduled.
                    try {
                        gatt.disconnect();
                        gatt.close();
                    } catch (Exception unused) {
                    }
                    // session.gatt is cleared only when it still refers to this handle, so a newer
                    // handle stored by another path is kept.
                    if (Intrinsics.areEqual(this.session.gatt, gatt)) {
                        this.session.gatt = null;
                    }
                    // DelayedConnect runs on mainHandler 1200 ms later, the same delay written to
                    // the log above; the return stops this callback from also reporting a failure.
                    sessionController.mainHandler.postDelayed(new DelayedConnect(this.session, this.requestId, this.device, 0), 1200L);
                    return;
                }
            }
            // Reached for any nonzero status that is not a retryable 133, and also for a 133 whose
            // retry conditions are not met. The status number is added to the user message.
            InkscreenBleController.dispatchProgress(this.controller, this.requestId, "error", "连接蓝牙墨水屏失败：" + status, 1.0d, this.device.getName(), this.device.getAddress(), "connect_failed", null, null, null, 896);
            this.session.finish(new WriteResult(false, "connect_failed", "连接蓝牙墨水屏失败：" + status, this.device.getName()));
            return;
        }
        // newState 2 is STATE_CONNECTED. Progress moves to 0.45, and the MTU request for 247 bytes
        // is not sent here but by InkscreenTask mode 3 after 700 ms.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            InkscreenBleController.dispatchProgress(this.controller, this.requestId, "connect", MessageUtils.concatThree("已连接 ", this.device.getName(), "，正在准备写入通道"), 0.45d, this.device.getName(), this.device.getAddress(), null, null, null, null, 960);
            
            sessionController.logEvent("info", this.requestId, "BLE MTU request delayed after connection", MapsKt.mapOf(new Pair("delayMs", 700L), new Pair("requestedMtu", 247), new Pair("deviceName", this.device.getName()), new Pair("deviceAddress", this.device.getAddress())));
            sessionController.mainHandler.postDelayed(new InkscreenTask(this.session, sessionController, this.requestId, this.device, gatt, 3), 700L);
            return;
        }
        // newState 0 is STATE_DISCONNECTED. It counts as a failure only while session.device is
        // null; otherwise this callback does nothing.
        if (newState == BluetoothProfile.STATE_DISCONNECTED && this.session.device == null) {
            InkscreenBleController.dispatchProgress(this.controller, this.requestId, "error", "蓝牙墨水屏连接已断开", 1.0d, this.device.getName(), this.device.getAddress(), "disconnected", null, null, null, 896);
            this.session.finish(new WriteResult(false, "disconnected", "蓝牙墨水屏连接已断开", this.device.getName()));
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");

        Log.i("InkscreenBle", "BLE services discovered status=" + status + " device=" + this.device.getName());
        String level = "info";
        if (status != BluetoothGatt.GATT_SUCCESS) {
            level = "warn";
        }
        this.controller.logEvent(level, this.requestId, "BLE services discovered", MapsKt.mapOf(new Pair("status", status), new Pair("serviceCount", gatt.getServices().size()), new Pair("deviceName", this.device.getName()), new Pair("deviceAddress", this.device.getAddress())));

        // A discovery error ends the session before any service lookup, so session.characteristic
        // stays unset.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            InkscreenBleController.dispatchProgress(this.controller, this.requestId, "error", "发现蓝牙墨水屏服务失败：" + status, 1.0d, this.device.getName(), this.device.getAddress(), "service_failed", null, null, null, 896);
            this.session.finish(new WriteResult(false, "service_failed", "发现蓝牙墨水屏服务失败：" + status, this.device.getName()));
            return;
        }
    
        // Both lookups return null rather than throwing, so a missing service and a missing
        // characteristic both leave characteristic null.
        BluetoothGattService service = gatt.getService(EinkEncoder.primaryServiceUuid);
        BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic(EinkEncoder.writeCharUuid) : null;
        // This second lookup uses EinkEncoder.notifyCharUuid as a service UUID. Its result,
        // characteristic2, is only used to log whether it is present and never stops the flow.
        BluetoothGattService service2 = gatt.getService(EinkEncoder.notifyCharUuid);
        BluetoothGattCharacteristic characteristic2 = service2 != null ? service2.getCharacteristic(EinkEncoder.statusCharUuid) : null;
        // Without the write characteristic, the log lists every service the device offers, joined
        // with commas, so the mismatch can be seen in diagnostics.
        if (characteristic == null) {
            Log.w("InkscreenBle", "BLE EPD characteristic missing device=" + this.device.getName());
            Pair[] details = new Pair[3];

            details[0] = new Pair("serviceUuid", EinkEncoder.primaryServiceUuid.toString());

            details[1] = new Pair("characteristicUuid", EinkEncoder.writeCharUuid.toString());

            List<BluetoothGattService> services = gatt.getServices();

            Intrinsics.checkNotNullExpressionValue(services, "getServices(...)");
            details[2] = new Pair("services", CollectionsKt.joinToString(services, ",", "", "", -1, "...", new DiagnosticMapper(6)));
            this.controller.logEvent("warn", this.requestId, "BLE EPD characteristic missing", MapsKt.mapOf(details));
            InkscreenBleController.dispatchProgress(this.controller, this.requestId, "error", "蓝牙墨水屏写入服务不存在", 1.0d, this.device.getName(), this.device.getAddress(), "service_missing", "已连接设备，但没有找到蓝牙墨水屏写入服务。", null, null, 768);
            this.session.finish(new WriteResult(false, "service_missing", "蓝牙墨水屏写入服务不存在", this.device.getName()));
            return;
        }
        // Stored before the permission checks because onDescriptorWrite later reads it from the
        // session.
        this.session.characteristic = characteristic;
        this.controller.logEvent(characteristic2 == null ? "warn" : "info", this.requestId, "BLE RXTX characteristic checked", MapsKt.mapOf(new Pair("serviceUuid", EinkEncoder.notifyCharUuid.toString()), new Pair("characteristicUuid", EinkEncoder.statusCharUuid.toString()), new Pair("present", Boolean.valueOf(characteristic2 != null))));

        int properties = characteristic.getProperties();
        // 2 = write with response, 1 = write without response, -1 = not writable
        int writeType = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0 ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : -1;
        // Write with response wins when both bits are set. Properties 0x0C (8|4) gives 2, 0x14
        // (4|16) gives 1, and 0x12 (2|16) gives -1.
        this.session.writeType = writeType;
        ArrayList<String> propertyNames = new ArrayList<>();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            propertyNames.add("read");
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
            propertyNames.add("write");
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
            propertyNames.add("write_no_response");
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            propertyNames.add("notify");
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            propertyNames.add("indicate");
        }
        // If no known bit matches, the text "none" is logged instead of an empty string.
        List propertyList = propertyNames.isEmpty() ? CollectionsKt.listOf("none") : propertyNames;
        // The packetSize of 244 is a fixed value, the requested 247 MTU minus the 3-byte ATT
        // header. It is not recomputed from currentMtu here.
        this.controller.logEvent(writeType == -1 ? "warn" : "info", this.requestId, "BLE EPD characteristic ready", MapsKt.mapOf(new Pair("serviceUuid", EinkEncoder.primaryServiceUuid.toString()), new Pair("characteristicUuid", EinkEncoder.writeCharUuid.toString()), new Pair("properties", Integer.valueOf(properties)), new Pair("propertiesText", CollectionsKt.joinToString(propertyList, "|", "", "", -1, "...", null)), new Pair("writeType", InkscreenBleController.writeTypeName(this.controller, this.session.writeType)), new Pair("currentMtu", this.session.currentMtu), new Pair("packetSize", 244)));
        // An unwritable characteristic ends the session here, before any notification subscription
        // is tried.
        if (this.session.writeType == -1) {
            InkscreenBleController.dispatchProgress(this.controller, this.requestId, "error", "设备不允许写入蓝牙墨水屏数据", 1.0d, this.device.getName(), this.device.getAddress(), "write_not_permitted", "设备没有暴露可写入的蓝牙墨水屏特征。", null, null, 768);
            this.session.finish(new WriteResult(false, "write_not_permitted", "设备不允许写入蓝牙墨水屏数据", this.device.getName()));
            return;
        }
        InkscreenBleController sessionController = this.session.controller;
        // CLIENT_CONFIG_UUID is looked up on the write characteristic itself, so notifications are
        // enabled on that characteristic and not on the status one.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(InkscreenBleController.CLIENT_CONFIG_UUID);
        sessionController.logEvent("info", this.requestId, "BLE enable EPD notifications", MapsKt.mapOf(new Pair("notifySupported", Boolean.valueOf((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)), new Pair("descriptorPresent", Boolean.valueOf(descriptor != null)), new Pair("deviceName", this.device.getName()), new Pair("deviceAddress", this.device.getAddress())));
        // Only the notify bit (16) counts; a characteristic with indicate alone also takes this
        // path. Writing starts at once, and no onDescriptorWrite is expected.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 || descriptor == null) {
            Log.i("InkscreenBle", "BLE EPD notification unavailable, continue writing");
            this.session.startWrite(this.requestId, gatt, characteristic, this.device.getName(), this.device.getAddress(), "notification_unavailable");
            return;
        }
        // This only enables local delivery of notifications. The descriptor write below is what
        // asks the device to send them.
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            InkscreenBleController.dispatchProgress(sessionController, this.requestId, "error", "蓝牙墨水屏通信准备失败", 1.0d, this.device.getName(), this.device.getAddress(), "notification_failed", "Android 未能开启 characteristic notification。", null, null, 768);
            this.session.finish(new WriteResult(false, "notification_failed", "蓝牙墨水屏通信准备失败", this.device.getName()));
            return;
        }

        boolean requested;
        // From API 33 on, writeDescriptor takes the value and returns a status code where 0 means
        // success. Older levels need the value set on the descriptor first, and the call returns a
        // boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requested = gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothStatusCodes.SUCCESS;
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            requested = gatt.writeDescriptor(descriptor);
        }
        
        // False means the request was never queued, so onDescriptorWrite will not come and the
        // session is ended here.
        if (!requested) {
            InkscreenBleController.dispatchProgress(sessionController, this.requestId, "error", "蓝牙墨水屏通信准备请求发送失败", 1.0d, this.device.getName(), this.device.getAddress(), "notification_failed", null, null, null, 896);
            this.session.finish(new WriteResult(false, "notification_failed", "蓝牙墨水屏通信准备请求发送失败", this.device.getName()));
            return;
        }
        sessionController.logEvent("info", this.requestId, "BLE notification descriptor write requested", MapsKt.mapOf(new Pair("descriptorUuid", descriptor.getUuid().toString()), new Pair("deviceName", this.device.getName()), new Pair("deviceAddress", this.device.getAddress())));
        // Progress 0.5 is reported, and writing then waits for onDescriptorWrite to confirm the
        // subscription.
        InkscreenBleController.dispatchProgress(sessionController, this.requestId, "connect", MessageUtils.concatThree("已连接 ", this.device.getName(), "，正在订阅屏幕状态"), 0.5d, this.device.getName(), this.device.getAddress(), null, null, null, null, 960);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.w("InkscreenBle", "BLE characteristic write failed status=" + status);
            // Status 3 is GATT_WRITE_NOT_PERMITTED and maps to "write_not_permitted" with a hint
            // to retry. Any other status maps to "write_failed", with the number added to the
            // message.
            Pair writeNotPermittedHint = status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED
                    ? new Pair("write_not_permitted", "设备拒绝当前写入方式")
                    : new Pair("write_failed", "写入蓝牙墨水屏失败：" + status);
            String mappedStatus = (String) writeNotPermittedHint.getFirst();
            String failureText = (String) writeNotPermittedHint.getSecond();
            Pair[] details = new Pair[9];
            details[0] = new Pair("gattStatus", status);
            details[1] = new Pair("mappedStatus", mappedStatus);
            BleWriteSession session = this.session;
            details[2] = new Pair("packetIndex", session.packetIndex);
            details[3] = new Pair("packetTotal", session.packetTotal);
            details[4] = new Pair("writeType", InkscreenBleController.writeTypeName(this.controller, session.writeType));
            details[5] = new Pair("currentMtu", this.session.currentMtu);
            details[6] = new Pair("refreshPending", this.session.refreshPending);
            BluetoothDevice device = gatt.getDevice();
            details[7] = new Pair("deviceName", device != null ? device.getName() : null);
            BluetoothDevice device2 = gatt.getDevice();
            details[8] = new Pair("deviceAddress", device2 != null ? device2.getAddress() : null);
            this.controller.logEvent("warn", this.requestId, "BLE characteristic write failed", MapsKt.mapOf(details));
            BluetoothDevice device3 = gatt.getDevice();
            String name = device3 != null ? device3.getName() : null;
            BluetoothDevice device4 = gatt.getDevice();
            // The error event goes onto mainHandler through ProgressReportTask, while finish below
            // runs at once on this callback's thread. The result can therefore be reported before
            // the event is delivered.
            this.controller.mainHandler.post(new ProgressReportTask(this.controller, this.requestId, "error", failureText, 1.0d, name, device4 != null ? device4.getAddress() : null, mappedStatus, Intrinsics.areEqual(mappedStatus, "write_not_permitted") ? "设备拒绝当前写入方式。请保持靠近后重新写入；如果仍失败，上传诊断日志。" : null, this.session.packetIndex, this.session.packetTotal));
            BluetoothDevice device5 = gatt.getDevice();
            this.session.finish(new WriteResult(false, mappedStatus, failureText, device5 != null ? device5.getName() : null));
            return;
        }
        // While a refresh is pending, a successful write is taken to be the refresh command.
        // completeRefresh takes over, and no packet is scheduled.
        if (this.session.refreshPending) {
            this.controller.logEvent("info", this.requestId, "BLE refresh command written", MapsKt.mapOf(new Pair("writeType", InkscreenBleController.writeTypeName(this.controller, this.session.writeType))));

            BluetoothDevice device6 = gatt.getDevice();
            this.session.completeRefresh(this.requestId, gatt, device6 != null ? device6.getName() : null);
            return;
        }
        // For write type 1 the callback only logs at debug level; scheduleWrite is not called, so
        // packet progress for that mode is not driven from here.
        if (this.session.writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
            this.controller.logEvent("debug", this.requestId, "BLE no-response write callback ignored", MapsKt.mapOf(new Pair("packetIndex", this.session.packetIndex), new Pair("packetTotal", this.session.packetTotal)));
            return;
        }
        // For write with response, each confirmed packet reports progress and then asks
        // scheduleWrite for the next packet on the same characteristic.
        BluetoothDevice device7 = gatt.getDevice();
        String name = device7 != null ? device7.getName() : null;
        BluetoothDevice device8 = gatt.getDevice();
        this.session.reportWriteProgress(this.requestId, name, device8 != null ? device8.getAddress() : null);
        BluetoothDevice device9 = gatt.getDevice();
        this.session.scheduleWrite(this.requestId, gatt, characteristic, device9 != null ? device9.getName() : null);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");

        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.session.currentMtu = mtu;
        }

        Pair[] details = new Pair[6];
        details[0] = new Pair("status", status);
        details[1] = new Pair("mtu", mtu);
        details[2] = new Pair("currentMtu", this.session.currentMtu);
        details[3] = new Pair("requestedMtu", 247);
        BluetoothDevice device = gatt.getDevice();
        details[4] = new Pair("deviceName", device != null ? device.getName() : null);
        BluetoothDevice device2 = gatt.getDevice();
        details[5] = new Pair("deviceAddress", device2 != null ? device2.getAddress() : null);

        this.controller.logEvent(status == BluetoothGatt.GATT_SUCCESS ? "info" : "warn", this.requestId, "BLE MTU changed", MapsKt.mapOf(details));

        // "mtu_changed" tells continueAfterMtu which path called it; the device passed is this
        // callback's own, not one read from gatt.
        this.session.continueAfterMtu(this.requestId, gatt, this.device, "mtu_changed");
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (!Intrinsics.areEqual(descriptor.getUuid(), InkscreenBleController.CLIENT_CONFIG_UUID)) {
            return;
        }
        String level = status == BluetoothGatt.GATT_SUCCESS ? "info" : "warn";

        Pair[] details = new Pair[4];
        details[0] = new Pair("status", status);
        details[1] = new Pair("descriptorUuid", descriptor.getUuid().toString());
        BluetoothDevice device = gatt.getDevice();
        String name = device != null ? device.getName() : null;
        details[2] = new Pair("deviceName", name);
        BluetoothDevice device2 = gatt.getDevice();
        details[3] = new Pair("deviceAddress", device2 != null ? device2.getAddress() : null);

        this.controller.logEvent(level, this.requestId, "BLE notification descriptor write finished", MapsKt.mapOf(details));

        // A rejected subscription ends the session with "notification_failed". Unlike the
        // notification_unavailable path, writing does not go on without it.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            String failureText = "蓝牙墨水屏通信准备失败：" + status;
            String deviceName = gatt.getDevice() != null ? gatt.getDevice().getName() : null;
            InkscreenBleController.dispatchProgress(this.controller, this.requestId, "error", failureText, 1.0d, deviceName, (gatt.getDevice() != null ? gatt.getDevice().getAddress() : null), "notification_failed", "设备未接受通知订阅，无法按蓝牙墨水屏流程继续写入。", null, null, 768);
            String finishName = gatt.getDevice() != null ? gatt.getDevice().getName() : null;
            this.session.finish(new WriteResult(false, "notification_failed", "蓝牙墨水屏通信准备失败：" + status, finishName));
            return;
        }

        BluetoothGattCharacteristic characteristic = this.session.characteristic;
        // session.characteristic is set in onServicesDiscovered before the subscription request,
        // so null here means that step did not store it; the session is reported as
        // service_missing.
        if (characteristic == null) {
            this.session.finish(new WriteResult(false, "service_missing", "蓝牙墨水屏写入服务不存在", gatt.getDevice() != null ? gatt.getDevice().getName() : null));
            return;
        }

        String deviceName = gatt.getDevice() != null ? gatt.getDevice().getName() : null;
        String address = gatt.getDevice() != null ? gatt.getDevice().getAddress() : null;
        // Same entry point as the path with no notification support; the reason text
        // "notification_ready" tells the two starts apart.
        this.session.startWrite(this.requestId, gatt, characteristic, deviceName, address, "notification_ready");
    }
}
