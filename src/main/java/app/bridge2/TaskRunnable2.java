/*
 * One Runnable type carries four unrelated deferred jobs, chosen by kind and packed into generic
 * fields whose meaning depends on that kind. Kind 0 is the BLE scan timeout, which gives up when
 * no device was found. Kind 1 copies a file to Downloads on the running thread and posts the
 * result map to the UI thread. Kind 2 and the default kind forward state to listeners held by
 * their targets. The typed constructors fix kind to 0 or 1, and the generic one takes kind
 * explicitly.
 */
package app.bridge2;

import app.capture.DispatchTask;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.MapsKt;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public final class TaskRunnable2 implements Runnable {
    public final Object data;
    public final Object extra;
    public final int kind;
    public final Object label;
    public final Serializable detail;
    public final boolean flag;
    public final Object target;

    /**
     * Builds a scan-timeout task of kind 0. The targeted flag is only logged, and message becomes
     * the error text reported when no device was found.
     */
    public TaskRunnable2(BleWriteSession session, InkscreenBleController controller, BluetoothAdapter adapter, String requestId, boolean targeted, String message) {
        this.kind = 0;
        this.target = session;
        this.data = controller;
        this.extra = adapter;
        this.label = requestId;
        this.flag = targeted;
        this.detail = message;
    }

    /**
     * Generic constructor for kinds 2 and above. Callers must pass objects that match the casts in
     * run for that kind, or run throws ClassCastException.
     */
    public TaskRunnable2(Object target, Object data, Object extra, Object label, Serializable detail, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
        this.label = label;
        this.detail = detail;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Serializable detail = this.detail;
        Object label = this.label;
        Object extra = this.extra;
        Object data = this.data;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                BleWriteSession session = (BleWriteSession) target;
                WriteResult writeResult = session.result;
                InkscreenBleController controller = (InkscreenBleController) data;
                String requestId = (String) label;
                // Only a scan that is still running with no match counts as a timeout. A found
                // device or a finished connection means the timeout arrived after the outcome was
                // decided.
                if (writeResult == null && session.scanActive && !session.deviceFound) {
                    Log.w("InkscreenBle", "BLE scan timeout: target NRF device not found");
                    // On timeout it stops the scan, logs, and emits an error event at progress 1.0
                    // with code not_found. It then finishes the connection with a failed
                    // WriteResult carrying the same message.
                    session.stopScan((BluetoothAdapter) extra);
                    controller.logEvent("warn", requestId, "BLE scan timeout", MapsKt.mapOf(new kotlin.Pair("targeted", Boolean.valueOf(flag))));
                    InkscreenBleController.dispatchProgress(controller, requestId, "error", (String) detail, 1.0d, null, null, "not_found", null, null, null, 944);
                    session.finish(new WriteResult(false, "not_found", (String) detail, null));
                } else if (writeResult == null) {
                    controller.logEvent("debug", requestId, "BLE scan timeout ignored", MapsKt.mapOf(new kotlin.Pair("scanActive", Boolean.valueOf(session.scanActive)), new kotlin.Pair("deviceFound", Boolean.valueOf(session.deviceFound)), new kotlin.Pair("deviceName", session.deviceName), new kotlin.Pair("writtenPackets", session.writtenPackets), new kotlin.Pair("packetTotal", session.packetTotal)));
                }
                break;
            case 1:
                MediaSaver mediaSaver = (MediaSaver) target;
                File file = (File) data;
                String name = (String) label;
                String type = (String) detail;
                MethodChannel.Result resultCallback = (MethodChannel.Result) extra;
                Map mapE = null;
                try {
                    // Any exception from the copy becomes a map with success false and a fixed
                    // message asking the user to check free storage. The callback therefore always
                    // receives a map.
                    mapE = mediaSaver.copyToDownloads(file, name, type, flag);
                } catch (Exception e) {
                    mapE = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("success", Boolean.FALSE), new kotlin.Pair("error", "保存失败，请检查手机剩余空间后重试"));
                }
                // The copy runs on whatever thread runs this task. Only delivery of the result
                // moves to the UI thread, through a DispatchTask of kind 6.
                mediaSaver.activity.runOnUiThread(new DispatchTask(mediaSaver, resultCallback, mapE, 6));
                break;
            case 2:
                Z.Q_2 component = (Z.Q_2) target;
                I.L_2 attached = component.e();
                I.L_2 camera = (I.L_2) extra;
                // Kind 2 acts only when extra is the same instance that component.e() returns now.
                // Otherwise the update is stale and is dropped.
                if (camera == attached) {
                    component.v = ((S.n_2) data).d(camera, true);
                    I.h_2 key = a0.a_2.M;
                    Z.W_2 listener = (Z.W_2) ((a0.a_2) label).g(key);
                    // A missing listener fails fast with a NullPointerException rather than being
                    // skipped silently.
                    Objects.requireNonNull(listener);
                    listener.f(component.v, (I.e1_2) detail, flag);
                    component.R();
                }
                break;
            default:
                // The default kind unpacks the Pair in data and passes both halves, plus the
                // remaining fields, to the listener's k method in one call.
                e1.c_2 eventListener = ((d1.a0_2) target).b.h;
                Pair pair = (Pair) data;
                eventListener.k((Integer) pair.first, (t1.H_2) pair.second, (t1.z_2) extra, (q1.g_2) label, (IOException) detail, flag);
                break;
        }
    }

    /**
     * Builds a save-to-Downloads task of kind 1. The flag is passed straight through to
     * copyToDownloads.
     */
    public TaskRunnable2(MediaSaver mediaSaver, File file, String name, String type, boolean flag, MethodChannel.Result resultCallback) {
        this.kind = 1;
        this.target = mediaSaver;
        this.data = file;
        this.label = name;
        this.detail = type;
        this.flag = flag;
        this.extra = resultCallback;
    }
}
