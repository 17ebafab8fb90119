/*
 * Adapts ConnectivityManager network callbacks to three targets, chosen by kind. Kind 0 tracks the
 * tunnel service's bound network. A change to that network schedules the service's networkTask
 * through networkHandler with a 150 ms delay. Kind 1 posts a SwitchTask to the NetworkMonitor's
 * handler on every event. Kind 2 posts capability lists or a delayed refresh to the receiver's
 * handler. Events that a kind does not handle fall through to the default NetworkCallback
 * behaviour.
 */
package app.bridge2;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;

import app.camera.analysis.NetworkMonitor;
import tasks.SwitchTask;

import kotlin.jvm.internal.Intrinsics;

import chat.vibeforge.hutian.HutiannetPrivateTunnelService;

import java.util.ArrayList;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public NetworkCallbackAdapter(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (kind) {
            case 0:
                {
                    HutiannetPrivateTunnelService service = (HutiannetPrivateTunnelService) this.target;
                    // Only a network that differs from the bound one rebinds the service. A
                    // repeated onAvailable for the same network schedules nothing.
                    if (!Intrinsics.areEqual(service.boundNetwork, network)) {
                        service.boundNetwork = network;
                        Handler handler = service.networkHandler;
                        NetworkChangeTask task = service.networkTask;
                        // Removing the pending task before posting it again coalesces bursts of
                        // events into one run, 150 ms after the last event.
                        handler.removeCallbacks(task);
                        handler.postDelayed(task, 150L);
                    }
                    return;
                }
            case 1:
                {
                    NetworkMonitor monitor = (NetworkMonitor) this.target;
                    ((Handler) monitor.handler).post(new SwitchTask(11, monitor));
                    return;
                }
            default:
                {
                    j5.a_2 receiver = (j5.a_2) this.target;
                    // The capabilities of the new network are fetched from the receiver's
                    // ConnectivityManager. The list built from them is posted as an update to the
                    // receiver's handler.
                    ArrayList list = i.P_2.v(((ConnectivityManager) receiver.a.b).getNetworkCapabilities(network));
                    g0.s update = new g0.s(11, receiver, list);
                    receiver.c.post(update);
                    return;
                }
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        switch (kind) {
            case 1:
                {
                    NetworkMonitor monitor = (NetworkMonitor) this.target;
                    ((Handler) monitor.handler).post(new SwitchTask(11, monitor));
                    return;
                }
            case 2:
                {
                    j5.a_2 receiver = (j5.a_2) this.target;
                    ArrayList list = i.P_2.v(capabilities);
                    g0.s update = new g0.s(11, receiver, list);
                    receiver.c.post(update);
                    return;
                }
            // Kind 0 does not react to capability changes, so they reach only the superclass.
            default:
                super.onCapabilitiesChanged(network, capabilities);
                return;
        }
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
        switch (kind) {
            case 0:
                {
                    HutiannetPrivateTunnelService service = (HutiannetPrivateTunnelService) this.target;
                    // Link changes matter only for the currently bound network, and they keep the
                    // binding as it is.
                    if (Intrinsics.areEqual(service.boundNetwork, network)) {
                        Handler handler = service.networkHandler;
                        NetworkChangeTask task = service.networkTask;
                        handler.removeCallbacks(task);
                        handler.postDelayed(task, 150L);
                    }
                    return;
                }
            case 1:
                {
                    NetworkMonitor monitor = (NetworkMonitor) this.target;
                    ((Handler) monitor.handler).post(new SwitchTask(11, monitor));
                    return;
                }
            // For kind 2 and above, link property changes are not forwarded to the receiver.
            default:
                super.onLinkPropertiesChanged(network, properties);
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (kind) {
            case 0:
                {
                    HutiannetPrivateTunnelService service = (HutiannetPrivateTunnelService) this.target;
                    // Losing the bound network clears the binding before scheduling the task.
                    // Losing any other network is ignored.
                    if (Intrinsics.areEqual(service.boundNetwork, network)) {
                        service.boundNetwork = null;
                        Handler handler = service.networkHandler;
                        NetworkChangeTask task = service.networkTask;
                        handler.removeCallbacks(task);
                        handler.postDelayed(task, 150L);
                    }
                    return;
                }
            case 1:
                {
                    NetworkMonitor monitor = (NetworkMonitor) this.target;
                    ((Handler) monitor.handler).post(new SwitchTask(11, monitor));
                    return;
                }
            default:
                {
                    j5.a_2 receiver = (j5.a_2) this.target;
                    androidx.lifecycle.G_2 refresh = new androidx.lifecycle.G_2(15, receiver);
                    // A loss does not post a capability list to the receiver. Instead it schedules
                    // a refresh 500 ms later.
                    receiver.c.postDelayed(refresh, 500L);
                    return;
                }
        }
    }
}
