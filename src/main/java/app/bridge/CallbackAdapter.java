/*
 * Forwards each analysis frame to a DeviceSession by putting a DeviceTask on the session's queue.
 */
package app.bridge;

import app.camera.analysis.Frame;
import app.camera.analysis.FrameCallback;

public final class CallbackAdapter implements FrameCallback {
    public final DeviceSession session;

    public CallbackAdapter(DeviceSession deviceSession) {
        this.session = deviceSession;
    }

    @Override // app.camera.analysis.FrameCallback
    public final void onFrame(Frame frame) {
        // The task holds kind 0, this adapter and the frame.
        this.session.queue.enqueue(new DeviceTask(0, this, frame));
    }
}
