/*
 * Handles two GATT results on the uploader's handler: type 0 after service discovery and any other
 * type after a descriptor write. Discovery fills the owner's characteristic map from every
 * service, requires the five characteristics listed, and then asks for a 517-byte MTU, whose
 * answer arrives in GattEventTask's MTU case. A successful descriptor write schedules the next
 * step 250 ms later. Both cases drop results from a BluetoothGatt other than the owner's current
 * one, and both end the upload through finish on a non-zero status.
 */
package app.bridge2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import app.camera.analysis.TaskRunnable;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

public final class GattServicesTask implements Runnable {
    public final int type;
    public final BluetoothImageUploader uploader;
    public final BluetoothGatt gatt;
    public final int status;

    public GattServicesTask(final BluetoothImageUploader owner, final BluetoothGatt gatt, final int status, final int type) {
        this.type = type;
        this.uploader = owner;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                BluetoothImageUploader owner = uploader;
                BluetoothGatt gatt = this.gatt;
                int status = this.status;
                if (owner.gatt != gatt) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    owner.finish("service", "读取设备服务失败");
                    return;
                }
                Iterator<BluetoothGattService> service = gatt.getServices().iterator();
                while (service.hasNext()) {
                    Iterator<BluetoothGattCharacteristic> characteristic = service.next().getCharacteristics().iterator();
                    while (characteristic.hasNext()) {
                        BluetoothGattCharacteristic next = characteristic.next();
                        // The map is keyed by UUID across all services, so when two services
                        // expose the same characteristic UUID the later one replaces the earlier.
                        owner.characteristics.put(next.getUuid(), next);
                    }
                }
                // Every one of these characteristics must be present.
                List<UUID> list = CollectionsKt.listOf(new UUID[]{BleUuids.CHAR_AE01, BleUuids.CHAR_FD02, BleUuids.CHAR_AE02, BleUuids.CHAR_FD01, BleUuids.CHAR_FD03});
                if (!list.isEmpty()) {
                    Iterator<UUID> uuid = list.iterator();
                    while (uuid.hasNext()) {
                        // The first missing UUID ends the upload with a device-unsupported error,
                        // and the MTU request is never made.
                        if (owner.characteristics.get(uuid.next()) == null) {
                            owner.finish("device", "所选设备不支持 E87 传图");
                            return;
                        }
                    }
                }
                // A true result only means the request was sent, and the flow continues when
                // onMtuChanged arrives; false ends the upload here.
                if (gatt.requestMtu(517)) {
                    return;
                }
                owner.finish("mtu", "无法准备蓝牙传输，请重新连接");
                return;
            default:
                BluetoothImageUploader owner2 = uploader;
                BluetoothGatt gatt2 = this.gatt;
                int status2 = this.status;
                if (owner2.gatt != gatt2) {
                    return;
                }
                if (status2 != BluetoothGatt.GATT_SUCCESS) {
                    owner2.finish("notify", "设备通知准备失败，请重试");
                    return;
                } else {
                    // The follow-up task goes through the handler with a 250 ms delay rather than
                    // running right away.
                    owner2.handler.postDelayed(new TaskRunnable(23, owner2, gatt2), 250L);
                    return;
                }
        }
    }
}
