/*
 * Defers one of many unrelated actions to whichever thread or executor runs it. The constructor
 * stores a receiver, up to three arguments and a kind. run() switches on the kind, casts the
 * stored objects to the types that branch expects and makes one call. The branches cover step
 * execution, result-callback errors, storage-access recovery, BLE upload and write completion,
 * shared-file import, text-to-speech setup, relaying WebView client events over a message channel,
 * and camera capture callbacks. Every creator in the app posts it to the main thread (through
 * runOnUiThread or a main-looper Handler). Whoever creates an instance must pair each kind with
 * objects of exactly the types its branch casts to, or run() throws ClassCastException.
 */
package app.camera.analysis;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.net.http.SslError;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import app.bridge.DiagnosticMapper;
import app.bridge2.BleWriteSession;
import app.bridge2.BluetoothImageUploader;
import app.bridge2.ClipboardImageManager;
import app.bridge2.GattUploader;
import app.bridge2.InkscreenBleController;
import app.bridge2.TtsInitListener;
import app.bridge2.WriteResult;
import app.gatt.codec.PigeonRegistrar;
import capture.SessionCallbackHolder;
import chat.vibeforge.hutian.MainActivity;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import io.flutter.plugin.common.MethodChannel;
import reply.ReplyHolder;
import webview.FlutterApi;
import webview.ReplyHandler;
import webview.WebViewClientProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class MainThreadTask implements Runnable {
    /**
     * Selects the branch in run(); any value not matched by cases 0 to 14 falls through to the
     * capture-failure branch.
     */
    public final int kind;
    /**
     * Object the branch acts on; its expected type depends entirely on kind.
     */
    public final Object target;
    /**
     * Positional arguments whose types and meaning are fixed per case and only checked by the
     * casts in run().
     */
    public final Object argOne;
    public final Object argTwo;
    public final Object argThree;

    /**
     * The kind comes last and nothing is validated here, so a mismatched type only surfaces as a
     * ClassCastException when run() executes.
     */
    public MainThreadTask(Object target, Object argOne, Object argTwo, Object argThree, int kind) {
        this.kind = kind;
        this.target = target;
        this.argOne = argOne;
        this.argTwo = argTwo;
        this.argThree = argThree;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The executor is stored in argTwo and the channel in argThree, and runStep takes
                // them in that order after the task.
                StepTask stepTask = (StepTask) this.argOne;
                BasicMessageChannel stepChannel = (BasicMessageChannel) this.argThree;
                ((StepExecutor) this.target).runStep(stepTask, (ExecutorService) this.argTwo, stepChannel);
                return;
            case 1:
                // The builder's text is read when the task runs, so anything appended before then
                // is included in the error details.
                String text = ((StringBuilder) this.argThree).toString();
                ((MethodChannel.Result) this.target).error((String) this.argOne, (String) this.argTwo, text);
                return;
            case 2:
                RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) this.argThree;
                ClipboardImageManager clipboardImageManager = (ClipboardImageManager) this.target;
                // getClass() only forces a NullPointerException for a null manager before any
                // other work happens.
                clipboardImageManager.getClass();
                // The exception's user action carries the system intent that asks the user for
                // access; it is checked non-null and then passed on with the item list and the
                // callback.
                PendingIntent actionIntent = recoverableSecurityException.getUserAction().getActionIntent();
                Intrinsics.checkNotNullExpressionValue(actionIntent, "getActionIntent(...)");
                clipboardImageManager.launchDeleteConfirm((List) this.argOne, (MethodChannel.Result) this.argTwo, actionIntent);
                return;
            case 3:
                UUID characteristicId = (UUID) this.argTwo;
                byte[] payload = (byte[]) this.argThree;
                BluetoothImageUploader bluetoothImageUploader = (BluetoothImageUploader) this.target;
                // Notifications are forwarded only when they come from the GATT connection the
                // uploader currently holds; callbacks from any other connection object are dropped
                // silently.
                if (bluetoothImageUploader.gatt == ((BluetoothGatt) this.argOne)) {
                    try {
                        GattUploader uploadSession = bluetoothImageUploader.gattUploader;
                        // With no active upload session the notification is ignored.
                        if (uploadSession != null) {
                            uploadSession.onNotify(characteristicId, payload);
                        }
                    } catch (Exception e) {
                        // Any exception from the session ends the whole transfer under the stage
                        // label "transfer" with a user-facing retry message, instead of
                        // propagating to the thread running this task.
                        bluetoothImageUploader.finish("transfer", "设备响应异常，请重新发送");
                    }
                }
                return;
            case 4:
                InkscreenBleController bridge = (InkscreenBleController) this.target;
                // Scan and connection state are cleared before reporting, so the bridge is already
                // idle when the caller receives the result.
                bridge.scanning = false;
                bridge.connection = null;
                bridge.deviceAddress = "";
                WriteResult writeResult = (WriteResult) this.argTwo;
                String requestId = (String) this.argOne;
                boolean success = writeResult.success;
                String status = writeResult.status;
                String device = writeResult.deviceName;
                String resultMessage = writeResult.message;
                Log.i("InkscreenBle", "writeDashboard finish requestId=" + requestId + " success=" + success + " status=" + status + " device=" + device + " message=" + resultMessage);
                // The result is flattened into a map and always delivered through success(), even
                // when writeResult.success is false; the flag travels inside the map.
                Map resultMap = InkscreenBleController.buildResultMap(status, resultMessage, requestId, device, success);
                ((MethodChannel.Result) this.argThree).success(resultMap);
                return;
            case 5:
                ((BleWriteSession) this.target).continueAfterMtuTimeout((String) this.argOne, (BluetoothGatt) this.argTwo, (BluetoothDevice) this.argThree, "mtu_timeout");
                return;
            case 6:
                MainActivity mainActivity = (MainActivity) this.target;
                Intent intent = (Intent) this.argOne;
                ArrayList sharedFiles = (ArrayList) this.argTwo;
                List requestedItems = (List) this.argThree;
                // Delivery proceeds only if the activity is alive, this intent is still the latest
                // one shared to it, and every requested item produced a copied file; for example 3
                // requested but 2 copied fails the size check.
                if (mainActivity.isDestroyed() || mainActivity.lastSharedIntent != intent || sharedFiles.size() != requestedItems.size()) {
                    // On any rejection the copies are deleted, so temporary files don't
                    // accumulate.
                    MainActivity.deleteTempFiles(sharedFiles);
                    // The user is asked to share again only when the size check failed; a
                    // destroyed activity or a newer share ends silently.
                    if (!mainActivity.isDestroyed() && mainActivity.lastSharedIntent == intent) {
                        Toast.makeText(mainActivity, "无法读取分享的文件，请重新选择后分享", Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
                MethodChannel fileImportChannel;
                // If the import channel isn't ready or is null, the files are parked in
                // tempFilePaths; only the newest batch is kept and an older parked batch is
                // deleted first.
                if (!mainActivity.externalFileChannelReady || (fileImportChannel = mainActivity.externalFileImportChannel) == null) {
                    ArrayList previousFiles = mainActivity.tempFilePaths;
                    if (previousFiles != null) {
                        MainActivity.deleteTempFiles(previousFiles);
                    }
                    mainActivity.tempFilePaths = sharedFiles;
                    return;
                }
                // When the channel is ready the copied file list goes straight to the other side
                // through the "onExternalFileOpened" method.
                fileImportChannel.invokeMethod("onExternalFileOpened", sharedFiles, null);
                return;
            case 7:
                Ref.ObjectRef ttsHolder = (Ref.ObjectRef) this.target;
                Ref.BooleanRef readyFlag = (Ref.BooleanRef) this.argTwo;
                CountDownLatch latch = (CountDownLatch) this.argThree;
                // The listener gets the holder, flag and latch, and the engine is stored in the
                // holder; TextToSpeech reports initialisation asynchronously through the listener,
                // so a set holder alone does not mean the engine is ready.
                TtsInitListener initListener = new TtsInitListener(ttsHolder, readyFlag, latch);
                MainActivity activity = (MainActivity) this.argOne;
                ttsHolder.element = new TextToSpeech(activity, initListener);
                return;
            case 8:
                ((ReplyHolder) this.target).callback.error((String) this.argOne, (String) this.argTwo, this.argThree);
                return;
            case 9:
                DiagnosticMapper diagnosticMapper = new DiagnosticMapper(11);
                WebViewClientProxy clientProxy = (WebViewClientProxy) this.target;
                FlutterApi flutterApi = clientProxy.api;
                flutterApi.getClass();
                WebView webView = (WebView) this.argOne;
                // Each argument is null-checked under its channel parameter name before anything
                // is looked up or sent.
                Intrinsics.checkNotNullParameter(webView, "viewArg");
                Message message = (Message) this.argTwo;
                Intrinsics.checkNotNullParameter(message, "dontResendArg");
                Message message2 = (Message) this.argThree;
                Intrinsics.checkNotNullParameter(message2, "resendArg");
                PigeonRegistrar registrar = flutterApi.registrar;
                registrar.getClass();
                // An unregistered proxy leads to a missing-instance-error passed to reportError,
                // and the event is dropped without sending.
                if (!((WebViewFlutterPlugin.InstanceManager) registrar.instanceManager).containsInstance(clientProxy)) {
                    MessageUtils.reportError("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "");
                    return;
                }
                MessageCodec codec = registrar.createCodec();
                // The payload is ordered as proxy, view, then the two event-specific values, and
                // the reply handler receives the outcome of the send.
                new BasicMessageChannel((BinaryMessenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null).send(CollectionsKt.listOf(clientProxy, webView, message, message2), new ReplyHandler(23, diagnosticMapper));
                return;
            case 10:
                DiagnosticMapper diagnosticMapper2 = new DiagnosticMapper(11);
                WebViewClientProxy clientProxy2 = (WebViewClientProxy) this.target;
                FlutterApi flutterApi2 = clientProxy2.api;
                flutterApi2.getClass();
                WebView webView2 = (WebView) this.argOne;
                // Same flow as form resubmission: null checks, a registration check, then a send
                // on the SSL-error channel with the handler and error as the event values.
                Intrinsics.checkNotNullParameter(webView2, "viewArg");
                SslErrorHandler sslErrorHandler = (SslErrorHandler) this.argTwo;
                Intrinsics.checkNotNullParameter(sslErrorHandler, "handlerArg");
                SslError sslError = (SslError) this.argThree;
                Intrinsics.checkNotNullParameter(sslError, "errorArg");
                PigeonRegistrar registrar2 = flutterApi2.registrar;
                registrar2.getClass();
                if (!((WebViewFlutterPlugin.InstanceManager) registrar2.instanceManager).containsInstance(clientProxy2)) {
                    MessageUtils.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "");
                    return;
                }
                MessageCodec codec2 = registrar2.createCodec();
                new BasicMessageChannel((BinaryMessenger) registrar2.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec2, null).send(CollectionsKt.listOf(clientProxy2, webView2, sslErrorHandler, sslError), new ReplyHandler(24, diagnosticMapper2));
                return;
            case 11:
                DiagnosticMapper diagnosticMapper3 = new DiagnosticMapper(11);
                WebViewClientProxy clientProxy3 = (WebViewClientProxy) this.target;
                FlutterApi flutterApi3 = clientProxy3.api;
                flutterApi3.getClass();
                WebView webView3 = (WebView) this.argOne;
                // Same flow, carrying the request and its resource error on the request-error
                // channel.
                Intrinsics.checkNotNullParameter(webView3, "webViewArg");
                WebResourceRequest webResourceRequest = (WebResourceRequest) this.argTwo;
                Intrinsics.checkNotNullParameter(webResourceRequest, "requestArg");
                WebResourceError webResourceError = (WebResourceError) this.argThree;
                Intrinsics.checkNotNullParameter(webResourceError, "errorArg");
                PigeonRegistrar permissionRequestCallback3 = flutterApi3.registrar;
                permissionRequestCallback3.getClass();
                if (!((WebViewFlutterPlugin.InstanceManager) permissionRequestCallback3.instanceManager).containsInstance(clientProxy3)) {
                    MessageUtils.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "");
                    return;
                }
                MessageCodec codec3 = permissionRequestCallback3.createCodec();
                new BasicMessageChannel((BinaryMessenger) permissionRequestCallback3.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec3, null).send(CollectionsKt.listOf(clientProxy3, webView3, webResourceRequest, webResourceError), new ReplyHandler(20, diagnosticMapper3));
                return;
            case 12:
                DiagnosticMapper diagnosticMapper4 = new DiagnosticMapper(11);
                WebViewClientProxy clientProxy4 = (WebViewClientProxy) this.target;
                FlutterApi flutterApi4 = clientProxy4.api;
                flutterApi4.getClass();
                WebView webView4 = (WebView) this.argOne;
                // Same flow, carrying the request and the HTTP error response on the HTTP-error
                // channel.
                Intrinsics.checkNotNullParameter(webView4, "webViewArg");
                WebResourceRequest webResourceRequest2 = (WebResourceRequest) this.argTwo;
                Intrinsics.checkNotNullParameter(webResourceRequest2, "requestArg");
                WebResourceResponse webResourceResponse = (WebResourceResponse) this.argThree;
                Intrinsics.checkNotNullParameter(webResourceResponse, "responseArg");
                PigeonRegistrar permissionRequestCallback4 = flutterApi4.registrar;
                permissionRequestCallback4.getClass();
                if (!((WebViewFlutterPlugin.InstanceManager) permissionRequestCallback4.instanceManager).containsInstance(clientProxy4)) {
                    MessageUtils.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "");
                    return;
                }
                MessageCodec codec4 = permissionRequestCallback4.createCodec();
                new BasicMessageChannel((BinaryMessenger) permissionRequestCallback4.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec4, null).send(CollectionsKt.listOf(clientProxy4, webView4, webResourceRequest2, webResourceResponse), new ReplyHandler(13, diagnosticMapper4));
                return;
            case 13:
                ((CameraCaptureSession.CaptureCallback) ((SessionCallbackHolder) this.target).callback).onCaptureCompleted((CameraCaptureSession) this.argOne, (CaptureRequest) this.argTwo, (TotalCaptureResult) this.argThree);
                return;
            case 14:
                ((CameraCaptureSession.CaptureCallback) ((SessionCallbackHolder) this.target).callback).onCaptureProgressed((CameraCaptureSession) this.argOne, (CaptureRequest) this.argTwo, (CaptureResult) this.argThree);
                return;
            default:
                ((CameraCaptureSession.CaptureCallback) ((SessionCallbackHolder) this.target).callback).onCaptureFailed((CameraCaptureSession) this.argOne, (CaptureRequest) this.argTwo, (CaptureFailure) this.argThree);
                return;
        }
    }
}
