/*
 * Runs one of two deferred jobs, selected by kind, with all inputs captured in final fields at
 * construction. Kind 0 finishes a clipboard image probe: it sends the found payloads to the host's
 * channel, or hands them to host.updateCoalesced when no channel is set, then sends a diagnostic
 * map. It then clears the host's pending state under host.lock and reschedules a probe if one was
 * requested meanwhile. Kind 1 sends a download start event across a message channel, but only when
 * the host is still registered in the callback's instance manager.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.jvm.internal.Intrinsics;
import app.bridge.DiagnosticMapper;
import webview.ReplyHandler;
import app.gatt.codec.PigeonRegistrar;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import app.webkit.DownloadListenerFlutterApi;
import app.webkit.DownloadHost;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class ClipboardTask implements Runnable {
    public final Object target;
    /**
     * The fields are reused with different meanings per kind. For kind 0, state is the probe
     * result, reason the source, amount the elapsed time, items the scanned list and extra the
     * coalesced counter. For kind 1, they hold the user agent, URL, content length, content
     * disposition and mimetype.
     */
    public final Object state;
    public final String reason;
    public final long amount;
    public final Object items;
    public final Serializable extra;
    public final int kind;

    public ClipboardTask(ClipboardImageManager host, ClipboardImageProbeResult result, String source, long elapsedMs, List scanned, Ref.IntRef coalesced) {
        this.kind = 0;
        this.target = host;
        this.state = result;
        this.reason = source;
        this.amount = elapsedMs;
        this.items = scanned;
        this.extra = coalesced;
    }

    public ClipboardTask(DownloadHost download, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.kind = 1;
        this.target = download;
        this.reason = url;
        this.state = userAgent;
        this.items = contentDisposition;
        this.extra = mimetype;
        this.amount = contentLength;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ClipboardImageManager host = (ClipboardImageManager) this.target;
                ClipboardImageProbeResult result = (ClipboardImageProbeResult) this.state;
                String source = this.reason;
                long elapsedMs = this.amount;
                List scanned = (List) this.items;
                Ref.IntRef coalesced = (Ref.IntRef) this.extra;
                int clipboardCount;
                int recentCount;
                // Payloads are delivered only while the host is ready and not paused. The
                // diagnostic below is still built either way.
                if (!host.paused && host.ready) {
                    // Only the first clipboard payload is delivered. When none exists, nothing is
                    // sent for it.
                    Map latestClipboard = (Map) CollectionsKt.firstOrNull(result.clipboardPayloads);
                    if (latestClipboard != null && host.ready) {
                        io.flutter.plugin.common.MethodChannel channel = host.channel;
                        if (channel != null) {
                            channel.invokeMethod("onClipboardImage", latestClipboard, null);
                        } else {
                            host.updateCoalesced((List) CollectionsKt.listOf(latestClipboard));
                        }
                    }
                    if (host.released) {
                        List recent = result.recentPayloads;
                        // Recent payloads also require released to be set, and an empty list is
                        // skipped instead of sending an empty items entry.
                        if (host.ready && host.released && !recent.isEmpty()) {
                            io.flutter.plugin.common.MethodChannel channel2 = host.channel;
                            if (channel2 != null) {
                                channel2.invokeMethod("onClipboardImages", MapsKt.mapOf(new Pair("items", recent)), null);
                            } else {
                                host.updateCoalesced(recent);
                            }
                        }
                    }
                }
                clipboardCount = scanned.size();
                recentCount = result.recentCandidateCount;
                int copiedCount = result.clipboardPayloads.size();
                int recentPayloadCount = result.recentPayloads.size();
                // copiedCount counts both lists. One clipboard payload and three recent payloads
                // report 4.
                int totalCopied = copiedCount + recentPayloadCount;
                long copiedBytes = result.copiedBytes;
                int duplicateCount = result.duplicateCount;
                int coalescedCount = coalesced.element;
                io.flutter.plugin.common.MethodChannel channel3 = host.channel;
                // The diagnostic has no fallback: without a channel it is dropped rather than
                // passed to updateCoalesced.
                if (channel3 != null) {
                    Pair[] pairs = new Pair[8];
                    pairs[0] = new Pair("reason", source);
                    pairs[1] = new Pair("elapsedMs", Long.valueOf(elapsedMs));
                    pairs[2] = new Pair("clipboardCandidateCount", Integer.valueOf(clipboardCount));
                    pairs[3] = new Pair("recentCandidateCount", Integer.valueOf(recentCount));
                    pairs[4] = new Pair("copiedCount", Integer.valueOf(totalCopied));
                    pairs[5] = new Pair("copiedBytes", Long.valueOf(copiedBytes));
                    pairs[6] = new Pair("duplicateCount", Integer.valueOf(duplicateCount));
                    pairs[7] = new Pair("coalescedCount", Integer.valueOf(coalescedCount));
                    Map diagnostic = MapsKt.mapOf(pairs);
                    channel3.invokeMethod("onClipboardImageProbeDiagnostic", diagnostic, null);
                }
                boolean rerun;
                String queuedReason;
                // The stop request and its queued reason are read and reset in one locked step. A
                // request set after this block is left for the next run instead of being cleared
                // here.
                synchronized (host.lock) {
                    host.probeRunning = false;
                    rerun = host.rerunRequested;
                    queuedReason = host.rerunReason;
                    host.rerunRequested = false;
                    host.rerunReason = "coalesced";
                }
                // A probe requested during this run starts again at once with a zero delay, using
                // the reason queued by that request. It is skipped if the host became paused or
                // not ready.
                if (rerun && host.ready && !host.paused) {
                    host.scheduleProbe(0L, queuedReason);
                }
                return;
            }
            default: {
                DiagnosticMapper onReply = new DiagnosticMapper(9);
                DownloadHost download = (DownloadHost) this.target;
                DownloadListenerFlutterApi args = download.api;
                String urlArg = this.reason;
                // Each string argument is checked before the instance lookup, so a null argument
                // fails here before anything is sent.
                Intrinsics.checkNotNullParameter(urlArg, "urlArg");
                String userAgentArg = (String) this.state;
                Intrinsics.checkNotNullParameter(userAgentArg, "userAgentArg");
                String contentDispositionArg = (String) this.items;
                Intrinsics.checkNotNullParameter(contentDispositionArg, "contentDispositionArg");
                String mimetypeArg = (String) this.extra;
                Intrinsics.checkNotNullParameter(mimetypeArg, "mimetypeArg");
                long contentLengthArg = this.amount;
                PigeonRegistrar callback = args.registrar;
                callback.getClass();
                WebViewFlutterPlugin.InstanceManager instanceManager = (WebViewFlutterPlugin.InstanceManager) callback.instanceManager;
                boolean contains = instanceManager.containsInstance(download);
                // A host unknown to the instance manager is reported as an error and no message is
                // sent.
                if (!contains) {
                    MessageUtils.reportError(
                            "missing-instance-error",
                            "Callback to `DownloadListener.onDownloadStart` failed because native instance was not in the instance manager.",
                            "");
                    return;
                }
                MessageCodec codec = callback.createCodec();
                String channelName = "dev.flutter.pigeon.webview_flutter_android.DownloadListener.onDownloadStart";
                BinaryMessenger messenger = (BinaryMessenger) callback.messenger;
                BasicMessageChannel channel = new BasicMessageChannel(messenger, channelName, codec, null);
                // Arguments are encoded in a fixed order: the host, URL, user agent, content
                // disposition, mimetype and content length.
                List arguments = CollectionsKt.listOf(download, urlArg, userAgentArg, contentDispositionArg, mimetypeArg, contentLengthArg);
                channel.send(arguments, new ReplyHandler(25, onReply));
                return;
            }
        }
    }
}
