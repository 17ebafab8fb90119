/*
 * Deferred steps of the BLE image uploader, chosen by kind and posted on its handler: kind 0 ends
 * a scan window and answers the device list, kind 1 ends an upload whose image could not be
 * compressed, and kind 2 runs a GattUploader handshake step if the uploader is still in the state
 * the step was scheduled for. Each acts only while its session or state is still current.
 */
package app.bridge2;

import java.util.ArrayList;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/** Runnable for the uploader's scan end, compression failure and state-guarded steps. */
public final class DispatchTask implements Runnable {
    public final Object owner;
    public final int id;
    public final Object payload;
    public final int kind;

    public DispatchTask(final Object owner, final int id, final Object payload, final int kind) {
        this.owner = owner;
        this.id = id;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                final BluetoothImageUploader uploader = (BluetoothImageUploader) owner;
                if (uploader.sessionId != id) {
                    return;
                }
                // finish can only answer null, so the list goes to the result taken before reset.
                final MethodChannel.Result result = uploader.callback;
                uploader.callback = null;
                uploader.reset();
                if (result != null) {
                    result.success(new ArrayList<>(((Map<?, ?>) payload).values()));
                }
                return;
            }
            case 1: {
                final BluetoothImageUploader uploader = (BluetoothImageUploader) owner;
                if (uploader.sessionId == id && uploader.callback != null) {
                    uploader.finish("image", ((Exception) payload).getMessage());
                }
                return;
            }
            default: {
                final GattUploader uploader = (GattUploader) owner;
                if (!uploader.finished && uploader.state == id) {
                    ((Runnable) payload).run();
                }
                return;
            }
        }
    }
}
