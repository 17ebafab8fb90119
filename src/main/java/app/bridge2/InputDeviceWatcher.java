/*
 * Forwards input-device added, changed and removed callbacks to ListenerHolder.onInputDevice,
 * passing the matching event name and the device id.
 */
package app.bridge2;

import android.hardware.input.InputManager;

public final class InputDeviceWatcher implements InputManager.InputDeviceListener {
    public final ListenerHolder holder;

    public InputDeviceWatcher(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onInputDeviceAdded(int deviceId) {
        ListenerHolder.onInputDevice(holder, "added", deviceId);
    }

    @Override
    public final void onInputDeviceChanged(int deviceId) {
        ListenerHolder.onInputDevice(holder, "changed", deviceId);
    }

    @Override
    public final void onInputDeviceRemoved(int deviceId) {
        ListenerHolder.onInputDevice(holder, "removed", deviceId);
    }
}
