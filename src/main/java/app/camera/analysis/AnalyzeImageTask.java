/*
 * Carries one of two jobs in a single runnable, chosen by which constructor built it and recorded
 * in kind. The camera job checks that the session is still attached and wraps the output proxy
 * with plane info, timestamp, rotation, transform and format. It then applies a non-empty crop,
 * calls the analyzer and completes the Completer with null. The BLE job reuses the same Object
 * fields for the bridge, device, characteristic and GATT handles. It does nothing while a write is
 * pending, and otherwise reports progress and starts the session's packet write.
 */
package app.camera.analysis;

import app.capture.TagBundle;

import app.bridge2.BleWriteSession;
import app.bridge2.InkscreenBleController;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import app.concurrent.Completer;
import errors.AnalysisException;

// Shared runnable: kind 0 analyzes a camera frame, kind 1 starts a BLE packet write.
public final class AnalyzeImageTask implements Runnable {

    /**
     * Each slot holds a different type per mode and is cast back in run, so the constructors'
     * mappings must stay in step with those casts.
     */
    public final Object session;

    public final Object imageProxy;

    public final Object transform;

    public final Object outputProxy;

    public final Object cropRect;

    public final Object analyzer;

    public final Object completer;

    public final int kind;

    /**
     * Puts BLE arguments into analysis-named slots: bridge in imageProxy, deviceId in outputProxy,
     * characteristic in transform, expectedStatus in cropRect, gatt in analyzer, and the GATT
     * characteristic in completer.
     */
    public AnalyzeImageTask(final BleWriteSession session, final InkscreenBleController bridge, final String deviceId, final String characteristic, final String expectedStatus, final BluetoothGatt gatt, final BluetoothGattCharacteristic gattCharacteristic) {
        super();

        this.kind = 1;

        this.session = session;
        this.imageProxy = bridge;
        this.outputProxy = deviceId;
        this.transform = characteristic;
        this.cropRect = expectedStatus;
        this.analyzer = gatt;
        this.completer = gattCharacteristic;
    }

    public AnalyzeImageTask(final CameraSession session, final ImageProxy imageProxy, final Matrix transform, final ImageProxy outputProxy, final Rect cropRect, final Analyzer analyzer, final Completer completer) {
        super();

        this.kind = 0;

        this.session = session;
        this.imageProxy = imageProxy;
        this.transform = transform;
        this.outputProxy = outputProxy;
        this.cropRect = cropRect;
        this.analyzer = analyzer;
        this.completer = completer;
    }


    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                final CameraSession session = (CameraSession) this.session;

                final ImageProxy imageProxy = (ImageProxy) this.imageProxy;
                final Matrix transform = (Matrix) this.transform;

                final ImageProxy outputProxy = (ImageProxy) this.outputProxy;
                final Rect cropRect = (Rect) this.cropRect;

                final Analyzer analyzer = (Analyzer) this.analyzer;

                final Completer completer = (Completer) this.completer;

                // A detached session fails the future instead of calling the analyzer.
                if (!session.attached) {
                    completer.setException(new AnalysisException("ImageAnalysis is detached"));

                    return;
                }

                final TagBundle tagBundle = imageProxy.metadata().tagBundle();
                final long timestamp = imageProxy.metadata().timestamp();
                final int rotationDegrees;

                // A mirrored session reports 0 degrees, and otherwise the session's rotation
                // passes through unchanged, so 90 stays 90.
                if (session.mirrored) {
                    rotationDegrees = 0;
                } else {
                    rotationDegrees = session.rotation;
                }

                final int format = imageProxy.metadata().format();
                final ImmutableImageInfo imageInfo = new ImmutableImageInfo(tagBundle, timestamp, rotationDegrees, transform, format);
                final SettableImageProxy settableProxy = new SettableImageProxy(outputProxy, null, imageInfo);

                // An empty rectangle leaves the crop untouched here.
                if (!cropRect.isEmpty()) {
                    settableProxy.setCropRect(cropRect);
                }

                analyzer.analyze(settableProxy);

                // This is reached only if analyze returns normally; if it throws, this method
                // never sets the completer.
                completer.set(null);

                return;
            }

            // Reached only through the BLE constructor, which sets kind to 1.
            default: {
                final BleWriteSession session = (BleWriteSession) this.session;

                // A non-null pending value ends the run with no log, event or new write.
                if (session.pending != null) {
                    break;
                }

                final InkscreenBleController bridge = (InkscreenBleController) this.imageProxy;

                Log.i("InkscreenBle", "BLE write packets start total=" + session.total + " device=" + this.outputProxy);

                // The progress event goes out before write starts, so listeners see the write
                // stage first.
                InkscreenBleController.dispatchProgress(bridge, (String) this.transform, "write", "正在写入蓝牙墨水屏", 0.55, (String) this.outputProxy, (String) this.cropRect, null, null, 0, session.total, 192);
                session.write((String) this.transform, (BluetoothGatt) this.analyzer, (BluetoothGattCharacteristic) this.completer, (String) this.outputProxy);

                break;
            }
        }
    }
}
