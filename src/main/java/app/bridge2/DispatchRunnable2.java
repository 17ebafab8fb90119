/*
 * A Runnable that carries one of several unrelated jobs, chosen by kind and fed through the
 * generic target, arg, callback and flag fields. Kind 0 deletes image URIs through
 * ClipboardImageManager and kind 1 runs an action and returns its map on the UI thread. Kind 2
 * forwards a WebView history update over a pigeon channel, kind 3 swaps state on a host, and every
 * other kind sets up a media metrics session. Each constructor call must put the objects where its
 * kind casts them, or run throws ClassCastException.
 */
package app.bridge2;

import app.bridge.DiagnosticMapper;
import app.camera.analysis.MessageChannel;
import app.camera.analysis.MessageUtils;
import app.camera.analysis.TaskRunnable;
import app.capture.DispatchTask;
import app.gatt.codec.PigeonRegistrar;

import android.app.RecoverableSecurityException;
import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.util.Log;
import android.webkit.WebView;

import chat.vibeforge.hutian.MainActivity;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

import webview.FlutterApi;
import webview.ReplyHandler;
import webview.WebViewClientProxy;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Only 0 to 3 have their own case, and every other value takes the media metrics path.
     */
    public final int kind;
    public final Object target;
    public final Object arg;
    /**
     * Meaning depends on kind: consume for 0, the error shape for 1, the last pigeon argument for
     * 2, host.l0 for 3 and register otherwise.
     */
    public final boolean flag;
    public final Object callback;

    /**
     * Always builds kind 0.
     */
    public DispatchRunnable2(ClipboardImageManager manager, List uris, boolean consume, MethodChannel.Result callback2) {
        this.kind = 0;
        this.target = manager;
        this.arg = uris;
        this.flag = consume;
        this.callback = callback2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Deletes the images and reports the outcome on the manager's handler
                ClipboardImageManager manager = (ClipboardImageManager) this.target;
                List uris = (List) this.arg;
                boolean consume = this.flag;
                MethodChannel.Result callback = (MethodChannel.Result) this.callback;
                try {
                    try {
                        // The count from deleteUris goes to a DispatchRunnable posted on the
                        // manager's handler, so the reply runs on that handler's thread.
                        int result = manager.deleteUris(uris);
                        manager.handler.post(new DispatchRunnable(callback, result, 0));
                    } catch (RecoverableSecurityException e) {
                        manager.handler.post(
                            new app.camera.analysis.MainThreadTask(manager, uris, callback, e, 2)
                        );
                    } catch (SecurityException e) {
                        // Other SecurityExceptions are logged as warnings and all other failures
                        // as errors, and each case posts its own reply task.
                        Log.w("ClipboardImage",
                                "\u5220\u9664\u6700\u8fd1\u56fe\u7247\u65e0\u6743\u9650: " + e.getMessage());
                        manager.handler.post(new TaskRunnable(21, callback, manager));
                    } catch (Exception e) {
                        Log.e("ClipboardImage", "\u5220\u9664\u6700\u8fd1\u56fe\u7247\u5931\u8d25", e);
                        manager.handler.post(new DispatchTask(callback, manager, e, 2));
                    }
                } finally {
                    // awaitingDelete is cleared whatever the outcome, but only when consume is
                    // true.
                    if (consume) {
                        manager.awaitingDelete = false;
                    }
                }
                break;
            }
            case 1: {
                // Runs the action and delivers its result map on the UI thread
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.target;
                MessageChannel channel = (MessageChannel) this.arg;
                Map result;
                // Success or failure, the map reaches the callback on the UI thread through
                // TaskRunnable kind 24.
                try {
                    result = (Map) action.invoke();
                } catch (Throwable error) {
                    // flag picks the error shape: MessageChannel.errorMap, or a map with success
                    // false and error set to the message, which falls back to operation_failed
                    // when the throwable has none.
                    if (this.flag) {
                        result = MessageChannel.errorMap(error);
                    } else {
                        String message = error.getMessage();
                        if (message == null) message = "operation_failed";
                        result = MapsKt.mapOf(
                            new Pair("success", Boolean.FALSE),
                            new Pair("error", message)
                        );
                    }
                }
                ((MainActivity) channel.activity).runOnUiThread(
                    new TaskRunnable(24, (MethodChannel.Result) this.callback, result)
                );
                break;
            }
            case 2: {
                // Forwards WebViewClient.doUpdateVisitedHistory over the pigeon channel
                DiagnosticMapper reply = new DiagnosticMapper(11);
                WebViewClientProxy client = (WebViewClientProxy) this.target;
                FlutterApi api = client.api;
                WebView webView = (WebView) this.arg;
                String url = (String) this.callback;
                PigeonRegistrar registrar = api.registrar;
                // If the instance manager does not hold client, MessageUtils.reportError gets a
                // missing-instance error and nothing is sent.
                if (!((WebViewFlutterPlugin.InstanceManager) registrar.instanceManager).containsInstance(client)) {
                    MessageUtils.reportError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.doUpdateVisitedHistory` failed because native instance was not in the instance manager.",
                        ""
                    );
                } else {
                    MessageCodec codec = registrar.createCodec();
                    String channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory";
                    // The arguments go in the order client, webView, url, flag, and ReplyHandler
                    // wrapping DiagnosticMapper(11) handles the reply.
                    new BasicMessageChannel((BinaryMessenger) registrar.messenger, channelName, codec, null).send(
                        CollectionsKt.listOf(client, webView, url, this.flag),
                        new ReplyHandler(26, reply)
                    );
                }
                break;
            }
            case 3: {
                Z.F_2 host = (Z.F_2) this.target;
                C.O0_2 previous = host.z;
                // A non-null z whose a() is false gets d() before it is replaced. l0, z and A are
                // all set before h runs with the new values.
                if (previous != null && !previous.a()) {
                    host.z.d();
                }
                host.l0 = this.flag;
                C.O0_2 next = (C.O0_2) this.arg;
                host.z = next;
                I.e1_2 other = (I.e1_2) this.callback;
                host.A = other;
                host.h(next, other, true);
                break;
            }
            default: {
                // Creates a media metrics session and records its LogSessionId
                Context context = (Context) this.target;
                boolean register = this.flag;
                d1.F_2 player = (d1.F_2) this.arg;
                e1.i_2 playerId = (e1.i_2) this.callback;
                // MediaMetricsManager exists from API 31. A null service leads only to a log line.
                MediaMetricsManager metricsManager = (MediaMetricsManager) context
                    .getSystemService("media_metrics");
                e1.h_2 metricsListener;
                if (metricsManager == null) {
                    metricsListener = null;
                } else {
                    metricsListener = new e1.h_2(context, metricsManager.createPlaybackSession());
                }
                if (metricsListener == null) {
                    androidx.media3.common.util.Log.w("ExoPlayerImpl", "MediaMetricsService unavailable.");
                } else {
                    // register decides whether the listener is also added to player.t.f.
                    if (register) {
                        e1.c_2 collector = player.t;
                        collector.f.a(metricsListener);
                    }
                    LogSessionId sessionId = metricsListener.d.getSessionId();
                    // The swap happens under playerId's monitor: the previous id goes through
                    // e1.g_2.y and E3.z5_2.p before holder.b takes the new one.
                    synchronized (playerId) {
                        J0.d_2 holder = playerId.b;
                        LogSessionId previousId = (LogSessionId) holder.b;
                        E3.z5_2.p(e1.g_2.y(previousId));
                        holder.b = sessionId;
                    }
                }
            }
        }
    }

    /**
     * arg1 goes to arg and arg2 to callback.
     */
    public DispatchRunnable2(Object target, Object arg1, Object arg2, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg1;
        this.callback = arg2;
        this.flag = flag;
    }

    /**
     * Same mapping as the constructor above, with flag as the second parameter.
     */
    public DispatchRunnable2(Object target, boolean flag, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.arg = arg1;
        this.callback = arg2;
    }
}
