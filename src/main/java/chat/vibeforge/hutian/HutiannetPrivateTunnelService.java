/*
 * Runs the native private tunnel as a foreground service and keeps a table of local forwards that
 * survive tunnel rebuilds. A start intent carries node id, IPv4 address, private key and network
 * map. With these the service reuses the running tunnel, pushes a new map into it, or rebuilds it
 * through startTunnel, which reopens every recorded forward on its old local port.
 * handleGrantForward opens new TCP forwards, removeForward closes them, and onNetworkChanged
 * rebuilds the backend from the stored configuration. Results are published through the static
 * status snapshot, and an idle task is scheduled whenever no forwards remain.
 */
package chat.vibeforge.hutian;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.gatt.codec.ErrorReporter;
import app.gatt.codec.TunnelErrors;

import app.clipboard.TunnelServiceCompanion;

import kotlin.text.StringsKt;

import app.bridge2.ForwardSpec;
import app.bridge2.NetworkCallbackAdapter;
import app.bridge2.NetworkChangeTask;
import app.bridge2.TunnelStatus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Foreground service that runs the native private tunnel and keeps its local
 * forwards.
 */
public final class HutiannetPrivateTunnelService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so an
     * older instance being destroyed never clears a newer one.
     */
    public static volatile HutiannetPrivateTunnelService instance;
    public static final TunnelServiceCompanion companion = new TunnelServiceCompanion(8);
    /**
     * Every change in this class replaces the whole snapshot through the constructor or
     * TunnelStatus.copy; volatile makes each new object visible to other threads.
     */
    public static volatile TunnelStatus status =
        new TunnelStatus(null, null, null, null, 0, null, null, 255);
    private static final String actionStart =
        "chat.vibeforge.hutian.hutiannet.PRIVATE_START";
    private static final String actionStop =
        "chat.vibeforge.hutian.hutiannet.PRIVATE_STOP";
    private static final int notificationId = 7410;

    /**
     * Configuration of the running tunnel, kept so it can be rebuilt without the original intent.
     * teardown nulls all four values, and every rebuild path refuses to run when any of them is
     * null.
     */
    public String nodeId;
    public String ipv4Address;
    public String privateKey;
    public String networkMapJson;
    /**
     * System.nanoTime of the last successful startTunnel, or null after teardown.
     */
    public Long startNanos;
    /** Set when the data plane was reported stopped; forces a rebuild on the next start. */
    public boolean dataPlaneStopped;
    public HutiannetNativePrivateTunnel tunnel;
    public Network boundNetwork;
    public boolean networkCallbackRegistered;
    /**
     * Set by the stop action and cleared by the start action. onDestroy uses it to choose between
     * a reset status and a copy of the last one.
     */
    public boolean stopRequested;

    /**
     * Keyed by local listen port; each spec records how to reopen its forward after a rebuild.
     * Entries survive teardown(false).
     */
    public final ConcurrentHashMap<Integer, ForwardSpec> forwards = new ConcurrentHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler networkHandler = new Handler(Looper.getMainLooper());
    /**
     * Removed from networkHandler in onDestroy, so it cannot run after the service is gone.
     */
    public final NetworkChangeTask networkTask = new NetworkChangeTask(this, 0);
    public final NetworkCallbackAdapter networkCallbackAdapter = new NetworkCallbackAdapter(0, this);
    /**
     * Posted on mainHandler with a ten-minute delay whenever the forward table is empty. It is
     * removed when a forward is added, when a start arrives and in onDestroy.
     */
    public final NetworkChangeTask idleStopTask = new NetworkChangeTask(this, 1);

    /**
     * Counts only entries the native side still reports as active, so the result can be lower than
     * forwards.size(); with no tunnel it is 0. The ++count < 0 test throws if the count ever wraps
     * past Integer.MAX_VALUE.
     */
    public final int countActiveForwards() {
        int count = 0;
        for (Integer port : forwards.keySet()) {
            HutiannetNativePrivateTunnel current = tunnel;
            if (current != null && current.isForwardActive(port) && ++count < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        return count;
    }

    /**
     * Clears the tunnel field before closing each forward and then releases the native tunnel and
     * the stored configuration. With clearForwards false the table is kept, so startTunnel can
     * reopen each entry on the new tunnel.
     */
    public final void teardown(boolean clearForwards) {
        HutiannetNativePrivateTunnel currentTunnel = tunnel;
        tunnel = null;
        for (Integer port : forwards.keySet()) {
            if (currentTunnel != null) {
                currentTunnel.closeForward(port);
            }
        }
        if (clearForwards) {
            forwards.clear();
        }
        if (currentTunnel != null) {
            currentTunnel.close();
        }
        nodeId = null;
        ipv4Address = null;
        privateKey = null;
        networkMapJson = null;
        startNanos = null;
        dataPlaneStopped = false;
    }

    /**
     * Synchronized with handleGrantForward, the start handling and onDestroy, so the table and the
     * native listener change together. A port missing from the table is still closed on the native
     * side, and status and notification are still refreshed.
     */
    public final synchronized void removeForward(int port) {
        HutiannetNativePrivateTunnel current = tunnel;
        if (current != null) {
            current.closeForward(port);
        }
        forwards.remove(port);
        status = TunnelStatus.copy(status, false, null, null, null, null,
            countActiveForwards(), null, null, 223);
        updateNotification(
            forwards.isEmpty() ? "安全连接已建立" : "安全连接正在使用"
        );
        // The idle timer is restarted, not stacked: any pending idle task is removed, and a new
        // one is posted only when the table is empty. For example, removing the only forward
        // schedules it 600000 ms later.
        mainHandler.removeCallbacks(idleStopTask);
        if (forwards.isEmpty()) {
            mainHandler.postDelayed(idleStopTask, 10 * 60 * 1000L);
        }
    }

    public final Notification buildNotification(String text) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // getLaunchIntentForPackage can return null, and the notification is then built without a
        // tap action. Android 12 and later require a mutability flag on PendingIntents, which
        // FLAG_IMMUTABLE supplies.
        PendingIntent contentIntent = intent != null
            ? PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
            : null;
        // The channel id must match the one created in onCreate. setOnlyAlertOnce keeps the
        // repeated text updates from updateNotification silent after the first alert.
        return new NotificationCompat.Builder(this, "hutiannet_private_tunnel")
            .setContentTitle("示例应用")
            .setContentText(text)
            .setSmallIcon(getApplicationInfo().icon)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(contentIntent)
            .build();
    }

    /**
     * Holds the service lock for the whole grant, so no rebuild or removal interleaves with it.
     * ensureTunnel may already rebuild an unhealthy tunnel before the first attempt. The returned
     * port becomes the table key for the new spec.
     */
    public final synchronized int handleGrantForward(
        String connectorEndpoint,
        String relayAuthToken,
        String targetHost,
        int targetPort
    ) {
        ForwardSpec spec = new ForwardSpec(false, connectorEndpoint, relayAuthToken, targetHost, targetPort);
        HutiannetNativePrivateTunnel nativeTunnel = ensureTunnel();
        int listenPort;
        try {
            // Port 0 lets the native side choose the local port.
            listenPort = nativeTunnel.openTcpForward(
                targetPort,
                0,
                connectorEndpoint,
                relayAuthToken,
                targetHost
            );
        } catch (Throwable firstError) {
            ErrorReporter.report(this, "hutiannet_tcp_forward", firstError);
            // When the backend still reports healthy, no rebuild is tried: the error is classified
            // and rethrown.
            if (nativeTunnel.isHealthy()) {
                handleTunnelError(firstError);
                throw firstError;
            }

            // The backend is unhealthy: rebuild it from the stored config and retry once.
            String node = nodeId;
            // Any missing configuration value ends the retry with private_tunnel_config_missing
            // before anything is rebuilt.
            if (node == null) {
                throw new IllegalStateException("private_tunnel_config_missing");
            }
            String localIpv4 = ipv4Address;
            if (localIpv4 == null) {
                throw new IllegalStateException("private_tunnel_config_missing");
            }
            String providerPrivateKey = privateKey;
            if (providerPrivateKey == null) {
                throw new IllegalStateException("private_tunnel_config_missing");
            }
            String mapJson = networkMapJson;
            if (mapJson == null) {
                throw new IllegalStateException("private_tunnel_config_missing");
            }
            try {
                startTunnel(node, localIpv4, providerPrivateKey, mapJson);
                status = TunnelStatus.copy(status, true, node, localIpv4, null, startNanos,
                    countActiveForwards(), null, null, 72);
                HutiannetNativePrivateTunnel rebuilt = tunnel;
                if (rebuilt == null) {
                    throw new IllegalStateException("private_tunnel_not_running");
                }
                listenPort = rebuilt.openTcpForward(
                    targetPort,
                    0,
                    connectorEndpoint,
                    relayAuthToken,
                    targetHost
                );
            } catch (Throwable retryError) {
                // The retry is a single attempt. A second failure is reported under its own key,
                // classified and rethrown.
                ErrorReporter.report(this, "hutiannet_tcp_forward_retry", retryError);
                handleTunnelError(retryError);
                throw retryError;
            }
        }
        // Recorded only after a successful open, so a failed grant leaves the table unchanged. Any
        // pending idle stop is cancelled because a forward is now in use.
        forwards.put(listenPort, spec);
        mainHandler.removeCallbacks(idleStopTask);
        status = TunnelStatus.copy(status, true, null, null, null, null,
            countActiveForwards(), null, null, 94);
        updateNotification("安全连接正在使用");
        return listenPort;
    }

    /**
     * Replaces the tunnel with a fresh one built from the given configuration. The table is copied
     * before teardown(false), so the reopen loop walks a fixed snapshot in insertion order while
     * the entries stay in forwards. A zero handle or an unhealthy new tunnel throws before any
     * field is assigned.
     */
    public final void startTunnel(
        String nextNodeId,
        String nextIpv4,
        String nextPrivateKey,
        String nextNetworkMap
    ) {
        Map<Integer, ForwardSpec> previousForwards = new LinkedHashMap<>(forwards);
        teardown(false);
        long nextHandle = HutiannetNativePrivateTunnel.create(nextPrivateKey, nextNetworkMap);
        if (nextHandle == 0L) {
            throw new IllegalStateException("private tunnel initialization failed");
        }
        HutiannetNativePrivateTunnel nextTunnel = new HutiannetNativePrivateTunnel();
        nextTunnel.handle = nextHandle;
        // The new tunnel has not been stored in any field yet, so it must be closed here or
        // nothing would release it.
        if (!nextTunnel.isHealthy()) {
            nextTunnel.close();
            throw new IllegalStateException("private_tunnel_data_plane_stopped");
        }
        // The fields are assigned before the forwards are reopened, so a failure below leaves the
        // new configuration stored for a later rebuild.
        tunnel = nextTunnel;
        nodeId = nextNodeId;
        ipv4Address = nextIpv4;
        privateKey = nextPrivateKey;
        networkMapJson = nextNetworkMap;
        startNanos = System.nanoTime();
        dataPlaneStopped = false;
        // Reopen every previous forward on its old local port.
        try {
            for (Map.Entry<Integer, ForwardSpec> entry : previousForwards.entrySet()) {
                int requestedPort = entry.getKey();
                ForwardSpec spec = entry.getValue();
                int actualPort = spec.udp
                    ? nextTunnel.openUdpForward(
                        spec.targetPort,
                        requestedPort,
                        spec.connectorEndpoint,
                        spec.ticket,
                        spec.targetHost)
                    : nextTunnel.openTcpForward(
                        spec.targetPort,
                        requestedPort,
                        spec.connectorEndpoint,
                        spec.ticket,
                        spec.targetHost);
                // The table key is never updated, so each forward must come back on the port it is
                // keyed under. For example, a forward keyed 40001 that reopens on 40002 aborts the
                // rebuild.
                if (actualPort != requestedPort) {
                    throw new IllegalStateException("local forward port changed during recovery");
                }
            }
        } catch (Throwable error) {
            // On any failure the new tunnel is detached, closed and the error rethrown. The
            // forward table and the stored configuration are left in place.
            tunnel = null;
            nextTunnel.close();
            throw error;
        }
    }

    /**
     * Only the three data-plane error kinds change state. They set dataPlaneStopped, which makes
     * the next start rebuild instead of reuse, and publish the kind with zero active forwards.
     * Other kinds leave status unchanged.
     */
    public final void handleTunnelError(Throwable error) {
        String kind = TunnelErrors.classifyError(error);
        if (kind.equals("relay_transport_unavailable")
            || kind.equals("private_tunnel_not_running")
            || kind.equals("private_tunnel_data_plane_stopped")) {
            dataPlaneStopped = true;
            HutiannetNativePrivateTunnel current = tunnel;
            status = TunnelStatus.copy(status, current != null && current.isHealthy(),
                null, null, null, null, 0, null, kind, 126);
        }
    }

    /** Rebuilds the whole backend after a network change, keeping its forwards. */
    public final void onNetworkChanged(Throwable cause) {
        // Returns quietly when any stored configuration value is missing, such as after teardown,
        // so a network change with nothing configured does nothing.
        String node = nodeId;
        if (node == null) return;
        String localIpv4 = ipv4Address;
        if (localIpv4 == null) return;
        String providerPrivateKey = privateKey;
        if (providerPrivateKey == null) return;
        String mapJson = networkMapJson;
        if (mapJson == null) return;
        updateNotification("正在恢复安全连接");
        // On success, status records the rebuilt tunnel's start time, active forward count and
        // selected transport. On failure, status carries the classified error with zero forwards,
        // and the triggering cause is reported after the recovery error.
        try {
            startTunnel(node, localIpv4, providerPrivateKey, mapJson);
            TunnelStatus previousStatus = status;
            Long started = startNanos;
            int activeForwards = countActiveForwards();
            HutiannetNativePrivateTunnel current = tunnel;
            status = TunnelStatus.copy(previousStatus, true, node, localIpv4, null, started,
                activeForwards, current != null ? current.selectedTransport() : null, null, 8);
            updateNotification("安全连接已恢复");
        } catch (Throwable recoveryError) {
            ErrorReporter.report(this, "hutiannet_private_tunnel_network_recovery", recoveryError);
            status = TunnelStatus.copy(status, false, null, null, null, null, 0, null,
                TunnelErrors.classifyError(recoveryError), 62);
            updateNotification("安全连接暂时不可用");
            ErrorReporter.report(this, "hutiannet_private_tunnel_network_change_cause", cause);
        }
    }

    /**
     * Returns the current tunnel when it is healthy. Otherwise it rebuilds from the stored
     * configuration, which also reopens existing forwards, and returns the new tunnel. Throws when
     * no tunnel exists, so it never builds one from nothing.
     */
    public final HutiannetNativePrivateTunnel ensureTunnel() {
        HutiannetNativePrivateTunnel current = tunnel;
        if (current == null) {
            throw new IllegalStateException("private_tunnel_not_running");
        }
        if (current.isHealthy()) return current;
        String node = nodeId;
        if (node == null) {
            throw new IllegalStateException("private_tunnel_config_missing");
        }
        String localIpv4 = ipv4Address;
        if (localIpv4 == null) {
            throw new IllegalStateException("private_tunnel_config_missing");
        }
        String providerPrivateKey = privateKey;
        if (providerPrivateKey == null) {
            throw new IllegalStateException("private_tunnel_config_missing");
        }
        String mapJson = networkMapJson;
        if (mapJson == null) {
            throw new IllegalStateException("private_tunnel_config_missing");
        }
        startTunnel(node, localIpv4, providerPrivateKey, mapJson);
        status = TunnelStatus.copy(status, true, node, localIpv4, null, startNanos,
            countActiveForwards(), null, null, 72);
        HutiannetNativePrivateTunnel rebuilt = tunnel;
        if (rebuilt == null) {
            throw new IllegalStateException("private_tunnel_not_running");
        }
        return rebuilt;
    }

    /**
     * Reposts under the same notification id, so the foreground notification's text is replaced in
     * place.
     */
    public final void updateNotification(String text) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.notify(notificationId, buildNotification(text));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // NotificationChannel exists only from API 26; below that the builder ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            NotificationChannel channel =
                new NotificationChannel(
                    "hutiannet_private_tunnel",
                    "全天候安全连接",
                    NotificationManager.IMPORTANCE_LOW
                );
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
        // A registration failure is reported but not fatal. The flag records success, so onDestroy
        // unregisters only a callback that was actually registered.
        try {
            getSystemService(ConnectivityManager.class)
                .registerDefaultNetworkCallback(networkCallbackAdapter);
            networkCallbackRegistered = true;
        } catch (Throwable error) {
            ErrorReporter.report(this, "hutiannet_private_tunnel_network_callback", error);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches neither branch, so the method only
        // returns the redelivery flag.
        String action = intent != null ? intent.getAction() : null;
        if (actionStart.equals(action)) {
            stopRequested = false;
            // Runs under the same service lock as handleGrantForward, removeForward and onDestroy.
            synchronized (this) {
                String nodeExtra = intent.getStringExtra("node_id");
                // Each extra is trimmed, and a missing one becomes empty, so the single emptiness
                // check below covers both absent and blank values.
                String node = nodeExtra != null ? StringsKt.trim(nodeExtra).toString() : "";
                String ipv4Extra = intent.getStringExtra("ipv4");
                String localIpv4 = ipv4Extra != null ? StringsKt.trim(ipv4Extra).toString() : "";
                String privateKeyExtra = intent.getStringExtra("private_key");
                String providerPrivateKey =
                    privateKeyExtra != null ? StringsKt.trim(privateKeyExtra).toString() : "";
                String mapExtra = intent.getStringExtra("network_map");
                String mapJson = mapExtra != null ? StringsKt.trim(mapExtra).toString() : "";
                Long mapGeneration;
                // optLong gives 0 when the generation key is absent. A map that is not valid JSON
                // gives null here instead of failing the start.
                try {
                    mapGeneration = new JSONObject(mapJson).optLong("generation");
                } catch (Throwable error) {
                    mapGeneration = null;
                }
                if (node.length() == 0
                    || localIpv4.length() == 0
                    || providerPrivateKey.length() == 0
                    || mapJson.length() == 0) {
                    status = new TunnelStatus(null, null, null, null, 0, null,
                        "missing_tunnel_config", 127);
                    stopSelfResult(startId);
                } else {
                    mainHandler.removeCallbacks(idleStopTask);
                    // The service enters the foreground before any tunnel work; later updates
                    // reuse the same notification id.
                    startForeground(notificationId, buildNotification("正在建立安全连接"));
                    try {
                        HutiannetNativePrivateTunnel current = tunnel;
                        // The running tunnel is reused only for the same node, address and key,
                        // with no recorded data-plane stop and a healthy backend. A changed map
                        // alone is pushed with updateNetworkMap, and the tunnel is rebuilt only if
                        // that push fails.
                        boolean reusable =
                            current != null
                                && Objects.equals(nodeId, node)
                                && Objects.equals(ipv4Address, localIpv4)
                                && Objects.equals(privateKey, providerPrivateKey)
                                && !dataPlaneStopped
                                && current.isHealthy();
                        if (reusable) {
                            if (!Objects.equals(networkMapJson, mapJson)) {
                                try {
                                    // Checked here because the static updateNetworkMap does no
                                    // zero check of its own.
                                    long currentHandle = current.handle;
                                    if (currentHandle == 0L) {
                                        throw new IllegalStateException("private tunnel is closed");
                                    }
                                    HutiannetNativePrivateTunnel.updateNetworkMap(currentHandle, mapJson);
                                    networkMapJson = mapJson;
                                } catch (Throwable error) {
                                    ErrorReporter.report(this, "hutiannet_private_tunnel_rebuild", error);
                                    startTunnel(node, localIpv4, providerPrivateKey, mapJson);
                                }
                            }
                        } else {
                            startTunnel(node, localIpv4, providerPrivateKey, mapJson);
                        }
                        Long started = startNanos;
                        int activeForwards = countActiveForwards();
                        HutiannetNativePrivateTunnel startedTunnel = tunnel;
                        String selectedTransport =
                            startedTunnel != null ? startedTunnel.selectedTransport() : null;
                        status = new TunnelStatus(node, localIpv4, mapGeneration, started,
                            activeForwards, selectedTransport, null, 128);
                        updateNotification("安全连接已建立");
                        mainHandler.removeCallbacks(idleStopTask);
                        // After a successful start with an empty table, the ten-minute idle timer
                        // begins.
                        if (forwards.isEmpty()) {
                            mainHandler.postDelayed(idleStopTask, 10 * 60 * 1000L);
                        }
                    } catch (Throwable error) {
                        // Any start failure tears everything down, including the forward table,
                        // then publishes the classified error and stops this start request by its
                        // id.
                        ErrorReporter.report(this, "hutiannet_private_tunnel_start", error);
                        teardown(true);
                        status = new TunnelStatus(node, localIpv4, mapGeneration, null, 0, null,
                            TunnelErrors.classifyError(error), 113);
                        stopSelfResult(startId);
                    }
                }
            }
        } else if (actionStop.equals(action)) {
            // Status is reset at once; the tunnel itself is torn down later in onDestroy.
            stopRequested = true;
            status = new TunnelStatus(null, null, null, null, 0, null, null, 255);
            stopSelf();
        }
        // START_REDELIVER_INTENT makes the system redeliver the last start intent if the process
        // is killed, so a restarted service rebuilds from the same extras.
        return START_REDELIVER_INTENT;
    }

    /**
     * Pending tasks and the network callback are cancelled before teardown, so none of them runs
     * against a torn-down tunnel.
     */
    @Override
    public final synchronized void onDestroy() {
        TunnelStatus previousStatus = status;
        mainHandler.removeCallbacks(idleStopTask);
        networkHandler.removeCallbacks(networkTask);
        if (networkCallbackRegistered) {
            try {
                getSystemService(ConnectivityManager.class)
                    .unregisterNetworkCallback(networkCallbackAdapter);
            } catch (Throwable error) {
                // Unregistering failures are ignored.
            }
            networkCallbackRegistered = false;
        }
        teardown(true);
        if (instance == this) {
            instance = null;
            // A requested stop ends in the reset status. Any other destruction keeps a copy of the
            // last snapshot with zero forwards.
            status = stopRequested
                ? new TunnelStatus(null, null, null, null, 0, null, null, 255)
                : TunnelStatus.copy(previousStatus, false, null, null, null, null, 0, null, null, 142);
        }
        super.onDestroy();
    }

    /**
     * Binding is not supported; the service is driven only by start intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
