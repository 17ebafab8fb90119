/*
 * Runs one GATT event on the uploader's handler, chosen by type: 0 for a connection-state change,
 * 1 for an MTU change, and any other value for sending one packet of a GattUploader. The first two
 * ignore events from a BluetoothGatt that is no longer the owner's current one, so a stale
 * connection cannot end a newer upload. target, value, arg1 and arg2 are reinterpreted for each
 * type, and in the first two arg1 carries the GATT status.
 */
package app.bridge2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.UUID;

public final class GattEventTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object value;
    public final int arg1;
    public final int arg2;

    public GattEventTask(final Object target, Object value, int arg1, int arg2, final int type) {
        this.type = type;
        this.target = target;
        this.value = value;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                final BluetoothImageUploader owner = (BluetoothImageUploader) this.target;
                final BluetoothGatt gatt = (BluetoothGatt) this.value;
                if (owner.gatt != gatt) {
                    return;
                }
                // Status 0 is GATT_SUCCESS and state 0 is STATE_DISCONNECTED. A non-zero status or
                // a disconnect ends the upload, and a clean STATE_CONNECTED (2) starts service
                // discovery; for example, status 0 with state 2 and discoverServices returning
                // true leaves the next step to onServicesDiscovered.
                if (arg1 != BluetoothGatt.GATT_SUCCESS || arg2 == BluetoothProfile.STATE_DISCONNECTED) {
                    owner.finish("connect", "设备连接已断开，请靠近设备后重试");
                } else if (arg2 == BluetoothProfile.STATE_CONNECTED && !gatt.discoverServices()) {
                    owner.finish("connect", "无法读取设备服务，请重试");
                }
                return;
            case 1:
                final BluetoothImageUploader owner2 = (BluetoothImageUploader) this.target;
                final BluetoothGatt gatt2 = (BluetoothGatt) this.value;
                // This is handled only before an upload session exists and while the notification
                // queue is empty, so a repeated MTU callback later does not queue the
                // characteristics twice.
                if (owner2.gatt == gatt2 && owner2.gattUploader == null) {
                    ArrayDeque<BluetoothGattCharacteristic> queue = owner2.pendingNotifications;
                    if (queue.isEmpty()) {
                        // arg1 is the status, arg2 the negotiated MTU.
                        if (arg1 != BluetoothGatt.GATT_SUCCESS || arg2 < 506) {
                            owner2.finish("mtu", "当前蓝牙连接无法传图，请重新连接");
                        } else {
                            // Each listed characteristic found during discovery is appended in
                            // this order and missing ones are skipped; advance then works through
                            // the queue.
                            Iterator<UUID> uuid = CollectionsKt.listOf(new UUID[]{BleUuids.CHAR_AE02, BleUuids.CHAR_FD01, BleUuids.CHAR_FD03, BleUuids.CHAR_FD05}).iterator();
                            while (uuid.hasNext()) {
                                BluetoothGattCharacteristic characteristic = owner2.characteristics.get(uuid.next());
                                if (characteristic != null) {
                                    queue.addLast(characteristic);
                                }
                            }
                            owner2.advanceGatt();
                        }
                    }
                }
                return;
            default:
                GattUploader owner3 = (GattUploader) this.target;
                byte[] bytes = (byte[]) this.value;
                int off = arg1;
                int retry = arg2;
                int nextRetry = retry + 1;
                if (owner3.sendWithRetry(bytes, off, nextRetry)) {
                    // Progress counts only when the packet was sent, the uploader is not finished
                    // and it is still in state 11. sentOffset only moves forward through max, and
                    // the window sequence wraps within 0..7, so 7 becomes 0.
                    if (!owner3.finished && owner3.state == 11) {
                        int dataPart = bytes.length - 13;
                        owner3.windowSent += dataPart;
                        owner3.sentOffset = Math.max(owner3.sentOffset, off + dataPart);
                        owner3.windowSeq = (owner3.windowSeq + 1) & 7;
                        int total = owner3.data.length;
                        int sent = owner3.sentOffset;
                        // Once sentOffset reaches the data length, the status text changes from
                        // sending to waiting for the device.
                        String text = sent >= total ? "正在等待设备确认" : "正在发送图片";
                        owner3.listener.owner.sendProgress(sent, total, text);
                        // The next step is posted 24 ms later on the same handler rather than run
                        // inline.
                        owner3.handler.postDelayed(new HandshakeStep(owner3, 10), 24L);
                    }
                }
                return;
        }
    }
}
