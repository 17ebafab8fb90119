/*
 * The private tunnel service driven by start and stop intents, with forwards granted as the
 * app's channel grants them: a blank start fails with missing_tunnel_config; a TCP forward carries
 * bytes to a loopback echo server; a changed map is pushed into the running tunnel; a network
 * change rebuilds the tunnel with the forward on its old port; stop closes everything.
 */
package chat.vibeforge.hutian;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.bridge2.TunnelStatus;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class HutiannetPrivateTunnelServiceTest {
    private ServerSocket echo;
    private ServiceController<HutiannetPrivateTunnelService> controller;

    @Before
    public void startEcho() throws IOException {
        echo = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        final Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = echo.accept()) {
                    s.getInputStream().transferTo(s.getOutputStream());
                } catch (IOException e) {
                    if (echo.isClosed()) return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stopAll() throws IOException {
        if (controller != null) controller.destroy();
        echo.close();
    }

    private static Intent start(final String node, final String map) {
        return new Intent("chat.vibeforge.hutian.hutiannet.PRIVATE_START")
            .setClass(RuntimeEnvironment.getApplication(), HutiannetPrivateTunnelService.class)
            .putExtra("node_id", node).putExtra("ipv4", "127.0.0.2")
            .putExtra("private_key", "key").putExtra("network_map", map);
    }

    private HutiannetPrivateTunnelService startService(final Intent intent) {
        controller = Robolectric.buildService(HutiannetPrivateTunnelService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    private static String roundTrip(final int port) throws IOException {
        try (Socket s = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
            s.setSoTimeout(5000);
            s.getOutputStream().write("ping".getBytes(UTF_8));
            s.shutdownOutput();
            return new String(s.getInputStream().readAllBytes(), UTF_8);
        }
    }

    private int grantTcp(final HutiannetPrivateTunnelService service) {
        return service.handleGrantForward("", "ticket", "127.0.0.1", echo.getLocalPort());
    }

    @Test
    public void blankStartPublishesMissingConfig() {
        final HutiannetPrivateTunnelService service = startService(start(" ", "{}"));
        assertEquals("missing_tunnel_config", HutiannetPrivateTunnelService.status.lastError);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tcpForwardCarriesBytes() throws IOException {
        final HutiannetPrivateTunnelService service = startService(start("node-1", "{\"generation\":1}"));
        assertTrue(HutiannetPrivateTunnelService.status.running);
        final int port = grantTcp(service);
        assertEquals("ping", roundTrip(port));
        assertEquals(1, HutiannetPrivateTunnelService.status.activeForwards);
    }

    @Test
    public void changedMapIsPushedWithoutRebuild() {
        final HutiannetPrivateTunnelService service = startService(start("node-1", "{\"generation\":1}"));
        final HutiannetNativePrivateTunnel tunnel = service.tunnel;
        final Long session = HutiannetPrivateTunnelService.status.tunnelSessionId;
        controller.withIntent(start("node-1", "{\"generation\":2}")).startCommand(0, 2);
        assertSame(tunnel, service.tunnel);
        assertEquals(Long.valueOf(2), HutiannetPrivateTunnelService.status.networkGeneration);
        assertEquals(session, HutiannetPrivateTunnelService.status.tunnelSessionId);
    }

    @Test
    public void networkChangeReopensForwardOnSamePort() throws IOException {
        final HutiannetPrivateTunnelService service = startService(start("node-1", "{}"));
        final int port = grantTcp(service);
        final Long session = HutiannetPrivateTunnelService.status.tunnelSessionId;
        final ConnectivityManager cm = service.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(ShadowNetwork.newInstance(7));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final TunnelStatus status = HutiannetPrivateTunnelService.status;
        assertNotEquals(session, status.tunnelSessionId);
        assertEquals(1, status.activeForwards);
        assertEquals("ping", roundTrip(port));
    }

    @Test
    public void stopClosesTunnelAndForwards() throws IOException {
        final HutiannetPrivateTunnelService service = startService(start("node-1", "{}"));
        final int port = grantTcp(service);
        controller.withIntent(new Intent("chat.vibeforge.hutian.hutiannet.PRIVATE_STOP")).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        controller = null;
        assertNull(HutiannetPrivateTunnelService.instance);
        assertFalse(HutiannetPrivateTunnelService.status.running);
        try (Socket s = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
            throw new AssertionError("forward still open");
        } catch (IOException expected) {
            // refused: the listener is gone
        }
    }
}
