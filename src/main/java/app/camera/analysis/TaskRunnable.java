/*
 * Small deferred calls posted on a handler or executor, chosen by kind. Kind 21 answers a delete of
 * clipboard-related gallery images that the system refused. Kind 22 starts a clipboard image probe:
 * it folds into a probe already running, otherwise it reads the primary clip's URIs and hands them
 * to the clipboard manager's worker. Kind 23 advances a BLE upload's GATT step unless the connection
 * has changed since it was posted. Kind 24 answers a call with a map. Kind 25 is the web proxy's
 * accept loop: it hands each client of the proxy socket to the ProxyServer's worker pool and ends
 * when the socket is closed.
 */
package app.camera.analysis;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.pm.PackageManager;
import android.os.Build;

import android.bluetooth.BluetoothGatt;

import app.bridge2.BluetoothImageUploader;
import app.bridge2.ClipboardImageCandidate;
import app.bridge2.ClipboardImageManager;
import app.bridge2.InkscreenTask;
import app.bridge2.ProxyServer;
import kotlin.jvm.internal.Ref;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/** Runnable that performs one deferred call, selected by {@code kind}. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21:
                ((MethodChannel.Result) first).success(
                        ClipboardImageManager.Companion.buildResult("系统未允许删除相册原图", false));
                return;
            case 22:
                startProbe((ClipboardImageManager) first, (String) second);
                return;
            case 23: {
                final BluetoothImageUploader uploader = (BluetoothImageUploader) first;
                // A stale connection's step is dropped.
                if (uploader.gatt == (BluetoothGatt) second) {
                    uploader.advanceGatt();
                }
                return;
            }
            case 24:
                ((MethodChannel.Result) first).success((Map) second);
                return;
            case 25: {
                final ProxyServer server = (ProxyServer) first;
                final ServerSocket socket = (ServerSocket) second;
                while (!socket.isClosed()) {
                    final Socket client;
                    try {
                        client = socket.accept();
                    } catch (final IOException e) {
                        // Closing the socket ends the loop through the condition above.
                        continue;
                    }
                    try {
                        server.workerPool.execute(() -> {
                            try {
                                server.handleClient(client);
                            } catch (final Exception e) {
                                // handleClient has already closed the client.
                            }
                        });
                    } catch (final RejectedExecutionException e) {
                        // A full pool drops the client at once.
                        try {
                            client.close();
                        } catch (final IOException ignored) {
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * While a probe runs, a new request only marks a re-run (with its reason) and is counted; the
     * re-run reports how many requests it stands for.
     */
    private static void startProbe(final ClipboardImageManager host, final String reason) {
        host.setPendingProbe(null);
        if (!host.ready || host.paused) return;
        final Ref.IntRef coalesced = new Ref.IntRef();
        synchronized (host.lock) {
            if (host.probeRunning) {
                host.rerunRequested = true;
                host.rerunReason = reason;
                host.setCoalescedRequests(host.getCoalescedRequests() + 1);
                return;
            }
            host.probeRunning = true;
            coalesced.element = host.getCoalescedRequests();
            host.setCoalescedRequests(0);
        }
        final List<ClipboardImageCandidate> candidates = new ArrayList<>();
        final ClipData clip = host.getClipboardManager() == null ? null : host.getClipboardManager().getPrimaryClip();
        if (clip != null) {
            // The clip's first image type is the hint for every item; text-only items carry no URI.
            final ClipDescription description = clip.getDescription();
            String hint = null;
            for (int i = 0; description != null && i < description.getMimeTypeCount(); i++) {
                if (description.getMimeType(i).startsWith("image/")) {
                    hint = description.getMimeType(i);
                    break;
                }
            }
            final long timestamp = description == null ? 0L : description.getTimestamp();
            for (int i = 0; i < clip.getItemCount(); i++) {
                final ClipData.Item item = clip.getItemAt(i);
                if (item.getUri() != null) {
                    candidates.add(new ClipboardImageCandidate(item.getUri(), hint, timestamp));
                }
            }
        }
        // Recent gallery images are looked at only when the app may read them.
        final Ref.BooleanRef recentAllowed = new Ref.BooleanRef();
        recentAllowed.element = host.getActivity().checkSelfPermission(Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        host.getExecutor().execute(new InkscreenTask(host, candidates, recentAllowed, reason, coalesced, 0));
    }
}
