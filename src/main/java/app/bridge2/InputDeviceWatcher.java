/*
 * Forwards input-device added, changed and removed callbacks to
 * InputEventForwarder.onInputDevice, passing the matching event name and the device id.
 */
package app.bridge2;

import android.hardware.input.InputManager;

public final class InputDeviceWatcher implements InputManager.InputDeviceListener {
    public final InputEventForwarder forwarder;

    public InputDeviceWatcher(InputEventForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public final void onInputDeviceAdded(int deviceId) {
        InputEventForwarder.onInputDevice(forwarder, "added", deviceId);
    }

    @Override
    public final void onInputDeviceChanged(int deviceId) {
        InputEventForwarder.onInputDevice(forwarder, "changed", deviceId);
    }

    @Override
    public final void onInputDeviceRemoved(int deviceId) {
        InputEventForwarder.onInputDevice(forwarder, "removed", deviceId);
    }
}
