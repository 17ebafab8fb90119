/*
 * Moves Android's GATT callbacks, which the platform delivers on its own Bluetooth threads, onto
 * the uploader's handler by posting one task per event, so upload state is changed from that
 * handler's thread. Connection and MTU events go to GattEventTask, discovery and descriptor writes
 * go to GattServicesTask, and notifications go to MainThreadTask with a private copy of the
 * bytes.
 */
package app.bridge2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.camera.analysis.MainThreadTask;

import java.util.UUID;

public final class GattCallback extends BluetoothGattCallback {
    public GattCallback(BluetoothImageUploader owner) {
        this.owner = owner;
    }

    public final BluetoothImageUploader owner;

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onConnectionStateChange(BluetoothGatt current, int status, int newState) {
        this.owner.handler.post(new GattEventTask(this.owner, current, status, newState, 0));
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onServicesDiscovered(BluetoothGatt current, int status) {
        this.owner.handler.post(new GattServicesTask(this.owner, current, status, 0));
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onMtuChanged(BluetoothGatt current, int mtu, int status) {
        // status goes into arg1 and mtu into arg2, which is the order GattEventTask's MTU case
        // reads them in, even though the callback lists them the other way round.
        this.owner.handler.post(new GattEventTask(this.owner, current, status, mtu, 1));
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onDescriptorWrite(BluetoothGatt current, BluetoothGattDescriptor descriptor, int status) {
        this.owner.handler.post(new GattServicesTask(this.owner, current, status, 1));
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicChanged(BluetoothGatt current, BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        // In this older overload, getValue reads the characteristic's own buffer, which later
        // notifications can overwrite, so the bytes are cloned before posting; a null value posts
        // nothing.
        byte[] value = characteristic.getValue();
        if (value != null) {
            byte[] bytes = value.clone();
            if (bytes == null) {
                return;
            }
            this.owner.handler.post(new MainThreadTask(this.owner, current, uuid, bytes, 3));
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicChanged(BluetoothGatt current, BluetoothGattCharacteristic characteristic, byte[] value) {
        UUID uuid = characteristic.getUuid();
        // The newer overload receives the value directly, and it is still cloned so the posted
        // task owns its bytes.
        byte[] localValue = value.clone();
        this.owner.handler.post(new MainThreadTask(this.owner, current, uuid, localValue, 3));
    }
}
