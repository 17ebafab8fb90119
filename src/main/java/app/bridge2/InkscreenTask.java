/*
 * Packs one of several unrelated jobs into a single Runnable so it can be posted to a handler,
 * executor or UI thread. The kind field picks the branch in run and decides how the five generic
 * fields are cast back. Kind 0 probes clipboard payloads and posts the outcome through the
 * clipboard manager's handler, and kind 1 ends a BLE scan and reports what was found. Kinds 2 to 4
 * cover ink screen diagnostics, MTU negotiation and service discovery, and kind 5 copies a file to
 * a content URI. Kinds 6 and above forward WebView login and HTTP auth callbacks over a Flutter
 * channel. All fields are final, so each instance runs one fixed job.
 */
package app.bridge2;

import app.bridge.DiagnosticMapper;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;
import app.camera.analysis.MainThreadTask;
import app.camera.analysis.MessageUtils;
import app.capture.DispatchTask;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import app.gatt.codec.PigeonRegistrar;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import webview.FlutterApi;
import webview.ReplyHandler;
import webview.WebViewClientProxy;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.net.Uri;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import chat.vibeforge.hutian.MainActivity;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared runnable for clipboard probing, BLE ink screen setup, file export and
 * WebView client callbacks; {@code kind} selects which one runs.
 */
public final class InkscreenTask implements Runnable {
    /**
     * Branch selector for run: 0 to 6 pick a named case, and any other value runs the HTTP auth
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object secondary;
    public final Object tertiary;
    /**
     * Declared Serializable, yet the BLE scan constructor stores a Ref.ObjectRef here, and run casts
     * it back according to kind.
     */
    public final Serializable text;
    public final Object extra;

    /**
     * Puts the string in text and the Serializable in extra. The three generic constructors differ
     * only in where the string argument sits, so the caller's choice of overload decides which
     * field each value lands in.
     */
    public InkscreenTask(Object target, Object secondary, Object tertiary, String text, Serializable extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.text = text;
        this.extra = extra;
    }

    /**
     * Here the string is the third argument, and extra accepts any Object.
     */
    public InkscreenTask(Object target, Object secondary, String text, Object tertiary, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
        this.text = text;
        this.tertiary = tertiary;
        this.extra = extra;
    }

    /**
     * Here the string is the second argument, and the remaining objects fill secondary, tertiary
     * and extra in order.
     */
    public InkscreenTask(Object target, String text, Object secondary, Object tertiary, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
    }

    /**
     * Fixed to kind 5: text is the source file path, target the activity, secondary the
     * destination URI, tertiary the callback, and extra the label handed back on success.
     */
    public InkscreenTask(String filePath, MainActivity activity, Uri uri, MethodChannel.Result callback, String label) {
        this.kind = 5;
        this.text = filePath;
        this.target = activity;
        this.secondary = uri;
        this.tertiary = callback;
        this.extra = label;
    }

    /**
     * Fixed to kind 1: the found-device map, completed flag, scanner, callback reference and result
     * are placed in the fields that case 1 reads back.
     */
    public InkscreenTask(LinkedHashMap foundDevices, Ref.BooleanRef completed, BluetoothLeScanner scanner, Ref.ObjectRef callbackRef, MethodChannel.Result result, InkscreenBleController controller) {
        this.kind = 1;
        this.target = foundDevices;
        this.tertiary = completed;
        this.secondary = scanner;
        this.text = callbackRef;
        this.extra = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Default level for the MTU log entry in case 3; it is switched to warn only when the
        // request did not start.
        String level = "info";
        switch (this.kind) {
            case 0:
                ClipboardImageManager clipboardImageManager = (ClipboardImageManager) this.target;
                Object payloads = this.secondary;
                Ref.BooleanRef recentAllowed = (Ref.BooleanRef) this.tertiary;
                String reason = (String) this.text;
                Ref.IntRef coalesced = (Ref.IntRef) this.extra;
                // Start time for the elapsed figure passed on with the probe result.
                long startNanos = System.nanoTime();
                ClipboardImageProbeResult probeResult = null;
                try {
                    List list = (List) payloads;
                    // Recent images are probed only when reading them is allowed and the
                    // manager's released field is true.
                    probeResult = clipboardImageManager.imageStore.collectImages(list, recentAllowed.element && clipboardImageManager.released);
                } catch (Exception e) {
                    Log.e("ClipboardImage", "后台图片探测失败", e);
                    List emptyItems = kotlin.collections.CollectionsKt.emptyList();
                    probeResult = new ClipboardImageProbeResult(emptyItems, emptyItems, 0, 0, 0L);
                }
                // Elapsed time is whole milliseconds by integer division, so 3,700,000 ns gives 3.
                // The result goes to the manager's handler rather than being used on this thread.
                clipboardImageManager.handler.post(new ClipboardTask(clipboardImageManager, probeResult, reason, (System.nanoTime() - startNanos) / 1000000, (List) payloads, coalesced));
                return;
            case 1:
                LinkedHashMap foundDevices = (LinkedHashMap) this.target;
                Ref.BooleanRef completed = (Ref.BooleanRef) this.tertiary;
                // An empty map reports not_found. Otherwise it reports success with a message
                // built from the map size, so two entries put 2 into the count.
                InkscreenBleController.stopScanAndReport(completed, (BluetoothLeScanner) this.secondary, (Ref.ObjectRef) this.text, (MethodChannel.Result) this.extra, foundDevices, foundDevices.isEmpty() ? "not_found" : "success", foundDevices.isEmpty() ? "没有发现 NRF- 蓝牙墨水屏" : MessageUtils.concatInt("已发现 ", " 台蓝牙墨水屏", foundDevices.size()));
                return;
            case 2:
                // Kind 2 reads its fields as follows: text is the level, secondary the request id,
                // tertiary the message and extra the details map.
                MethodChannel eventChannel = ((InkscreenBleController) this.target).eventChannel;
                // When no eventChannel is set, the log entry is dropped silently.
                if (eventChannel != null) {
                    eventChannel.invokeMethod("diagnosticLog", MapsKt.mapOf(new Pair("level", (String) this.text), new Pair("requestId", (String) this.secondary), new Pair("message", (String) this.tertiary), new Pair("details", (Map) this.extra)), null);
                    return;
                }
                return;
            case 3:
                BluetoothGatt bluetoothGatt = (BluetoothGatt) this.extra;
                BleWriteSession bleWriteSession = (BleWriteSession) this.target;
                // A result that is already set means the session has finished, so a late connect
                // callback does nothing.
                if (bleWriteSession.result == null) {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) this.tertiary;
                    String message = MessageUtils.concatThree("已连接 ", bluetoothDevice.getName(), "，正在协商写入包大小");
                    String name = bluetoothDevice.getName();
                    String address = bluetoothDevice.getAddress();
                    InkscreenBleController controller = (InkscreenBleController) this.secondary;
                    String mtuRequestId = (String) this.text;
                    // Reports connect progress at 0.45 before negotiating; service discovery in
                    // case 4 reports 0.48 next.
                    InkscreenBleController.dispatchProgress(controller, mtuRequestId, "connect", message, 0.45d, name, address, null, null, null, null, 960);
                    boolean mtuRequested = false;
                    // A requestMtu call that throws is treated the same as one that returned
                    // false.
                    try {
                        mtuRequested = bluetoothGatt.requestMtu(247);
                    } catch (Exception e2) {
                        Log.w("InkscreenBle", "BLE MTU request failed", e2);
                    }
                    Map mtuDetails = MapsKt.mapOf(new Pair("requestedMtu", Integer.valueOf(247)), new Pair("started", Boolean.valueOf(mtuRequested)), new Pair("deviceName", bluetoothDevice.getName()), new Pair("deviceAddress", bluetoothDevice.getAddress()));
                    if (!mtuRequested) {
                        level = "warn";
                    }
                    controller.logEvent(level, mtuRequestId, "BLE MTU request", mtuDetails);
                    // When the request started, discovery waits 2500 ms through the controller's
                    // main handler. When it did not start, discovery begins at once with the
                    // reason mtu_not_started.
                    if (mtuRequested) {
                        controller.mainHandler.postDelayed(new MainThreadTask(bleWriteSession, mtuRequestId, bluetoothGatt, bluetoothDevice, 5), 2500L);
                        return;
                    } else {
                        bleWriteSession.requestServiceDiscovery(mtuRequestId, bluetoothGatt, bluetoothDevice, "mtu_not_started");
                        return;
                    }
                }
                return;
            case 4:
                BleWriteSession bleWriteSession2 = (BleWriteSession) this.target;
                // servicesRequested is set before any other work, so the first path to reach
                // discovery proceeds and every later request for this session returns here.
                if (bleWriteSession2.servicesRequested || bleWriteSession2.result != null) {
                    return;
                }
                bleWriteSession2.servicesRequested = true;
                Map discoverDetails = MapsKt.mapOf(new Pair("reason", (String) this.extra), new Pair("currentMtu", bleWriteSession2.currentMtu), new Pair("deviceName", ((BluetoothDevice) this.tertiary).getName()), new Pair("deviceAddress", ((BluetoothDevice) this.tertiary).getAddress()));
                InkscreenBleController sessionController = bleWriteSession2.controller;
                String discoverRequestId = (String) this.text;
                sessionController.logEvent("info", discoverRequestId, "BLE discover services requested", discoverDetails);
                InkscreenBleController.dispatchProgress(sessionController, discoverRequestId, "connect", MessageUtils.concatThree("已连接 ", ((BluetoothDevice) this.tertiary).getName(), "，正在发现服务"), 0.48d, ((BluetoothDevice) this.tertiary).getName(), ((BluetoothDevice) this.tertiary).getAddress(), null, null, null, null, 960);
                // A true return means the request was sent and this branch ends; the outcome is
                // handled outside this method.
                if (((BluetoothGatt) this.secondary).discoverServices()) {
                    return;
                }
                // A refused request ends the session: an error event at progress 1.0 with code
                // service_failed, then finish with a failed WriteResult that carries the device
                // name.
                InkscreenBleController.dispatchProgress(sessionController, discoverRequestId, "error", "发现蓝牙墨水屏服务请求发送失败", 1.0d, ((BluetoothDevice) this.tertiary).getName(), ((BluetoothDevice) this.tertiary).getAddress(), "service_failed", null, null, null, 896);
                bleWriteSession2.finish(new WriteResult(false, "service_failed", "发现蓝牙墨水屏服务请求发送失败", ((BluetoothDevice) this.tertiary).getName()));
                return;
            case 5:
                String filePath = (String) this.text;
                MainActivity mainActivity = (MainActivity) this.target;
                Uri uri = (Uri) this.secondary;
                MethodChannel.Result callback = (MethodChannel.Result) this.tertiary;
                String label = (String) this.extra;
                try {
                    // Copies the file at the given path into the content URI, then reports back on
                    // the UI thread.
                    File file = new File(filePath);
                    OutputStream outputStream = mainActivity.getContentResolver().openOutputStream(uri);
                    // openOutputStream can return null. Turning that into an exception routes it
                    // to the same error callback as I/O failures.
                    if (outputStream == null) {
                        throw new IllegalStateException("无法写入目标位置");
                    }
                    // Both streams are closed on failure, with the original error kept.
                    try {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            // Copies with an 8192-byte buffer and flushes before closing. The
                            // input stream is closed first, then the output.
                            ByteStreamsKt.copyTo(fileInputStream, outputStream, 8192);
                            outputStream.flush();
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileInputStream, th);
                            throw th;
                        }
                        fileInputStream.close();
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(outputStream, th2);
                        throw th2;
                    }
                    outputStream.close();
                    // On success, the callback receives the label and the source file.
                    mainActivity.runOnUiThread(new DispatchTask(callback, label, file, 4));
                    return;
                } catch (Exception e3) {
                    mainActivity.runOnUiThread(new ResultErrorTask(callback, e3));
                    return;
                }
            case 6:
                // Forwards a WebView login request to Flutter. The list is sent as client, view,
                // realm from text, tertiary, then args from extra. Tertiary is not null-checked,
                // so it may be null.
                DiagnosticMapper diagnosticMapper = new DiagnosticMapper(11);
                WebViewClientProxy client = (WebViewClientProxy) this.target;
                FlutterApi api = client.api;
                // Calling getClass on api throws if api is null, so it acts as a null check.
                api.getClass();
                WebView viewArg = (WebView) this.secondary;
                Intrinsics.checkNotNullParameter(viewArg, "viewArg");
                String realmArg = (String) this.text;
                Intrinsics.checkNotNullParameter(realmArg, "realmArg");
                String argsArg = (String) this.extra;
                Intrinsics.checkNotNullParameter(argsArg, "argsArg");
                PigeonRegistrar registrar = api.registrar;
                registrar.getClass();
                // The message is sent only when the client is registered with the instance
                // manager. Otherwise an error is reported and nothing is sent.
                if (((WebViewFlutterPlugin.InstanceManager) registrar.instanceManager).containsInstance(client)) {
                    MessageCodec codec = registrar.createCodec();
                    new BasicMessageChannel((BinaryMessenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", codec, null).send(CollectionsKt.listOf(client, viewArg, realmArg, (String) this.tertiary, argsArg), new ReplyHandler(15, diagnosticMapper));
                    return;
                } else {
                    MessageUtils.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
            default:
                // Any kind other than 0 to 6 lands here and forwards an HTTP auth request. All
                // four arguments must be non-null, and they are sent after the client as view,
                // handler, host, realm.
                DiagnosticMapper diagnosticMapper2 = new DiagnosticMapper(11);
                WebViewClientProxy client2 = (WebViewClientProxy) this.target;
                FlutterApi api2 = client2.api;
                api2.getClass();
                WebView webViewArg = (WebView) this.secondary;
                Intrinsics.checkNotNullParameter(webViewArg, "webViewArg");
                HttpAuthHandler handlerArg = (HttpAuthHandler) this.tertiary;
                Intrinsics.checkNotNullParameter(handlerArg, "handlerArg");
                String hostArg = (String) this.text;
                Intrinsics.checkNotNullParameter(hostArg, "hostArg");
                String realmArg2 = (String) this.extra;
                Intrinsics.checkNotNullParameter(realmArg2, "realmArg");
                PigeonRegistrar registrar2 = api2.registrar;
                registrar2.getClass();
                if (((WebViewFlutterPlugin.InstanceManager) registrar2.instanceManager).containsInstance(client2)) {
                    MessageCodec codec2 = registrar2.createCodec();
                    new BasicMessageChannel((BinaryMessenger) registrar2.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", codec2, null).send(CollectionsKt.listOf(client2, webViewArg, handlerArg, hostArg, realmArg2), new ReplyHandler(22, diagnosticMapper2));
                    return;
                } else {
                    MessageUtils.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
        }
    }
}
