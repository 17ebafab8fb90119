/*
 * The private tunnel as Dart drives it through MainActivity's "hutian/private-tunnel" channel, with
 * each start or stop intent delivered to the service as Android delivers it: a blank start fails
 * with missing_tunnel_config; a TCP forward carries bytes to a loopback echo server; a changed map
 * is pushed into the running tunnel; a network change rebuilds the tunnel with the forward on its
 * old port; stop closes everything.
 */
package chat.vibeforge.hutian;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;

/**
 * Drives the service through the activity's channel and delivers each started intent by hand. This
 * mirrors how Android would deliver it.
 */
@RunWith(RobolectricTestRunner.class)
public class HutiannetPrivateTunnelServiceTest {
    /**
     * The channel name is written out here, unlike the tests that index
     * MainActivity.CHANNEL_NAMES.
     */
    private static final String CHANNEL = "hutian/private-tunnel";
    /**
     * Loopback echo server on a port chosen by the OS. Forwards target that port.
     */
    private ServerSocket echo;
    private DartSide dart;
    /**
     * One controller for every call, so a second start reaches the same running service instance,
     * as it would on Android.
     */
    private ServiceController<HutiannetPrivateTunnelService> controller;
    /**
     * Each delivered intent gets a new, increasing start id.
     */
    private int startId;

    @Before
    public void setUp() throws IOException {
        dart = new DartSide();
        echo = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        final Thread t = new Thread(() -> {
            while (!echo.isClosed()) {
                try (Socket s = echo.accept()) {
                    // Echoes one connection until the client shuts its output. Closing the socket
                    // then ends the client's read. Connections are served one at a time.
                    s.getInputStream().transferTo(s.getOutputStream());
                } catch (IOException e) {
                    // closed by tearDown, or a client gone
                }
            }
        });
        // Daemon thread, so a blocked accept cannot keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDown() throws IOException {
        // Destroys the service so its teardown runs between tests. The controller is null when no
        // call was made or a test already destroyed it.
        if (controller != null) controller.destroy();
        echo.close();
    }

    /** Dart's call, then the intent it started delivered to the service. */
    private HutiannetPrivateTunnelService call(final String method, final Object args) {
        // Dart's call must answer true before a started service intent is expected.
        assertEquals(true, dart.call(CHANNEL, method, args));
        final android.content.Intent intent = shadowOf(dart.activity).getNextStartedService();
        // The first call builds and creates the service; later calls feed the new intent to the
        // same controller before startCommand.
        controller = controller == null
            ? Robolectric.buildService(HutiannetPrivateTunnelService.class, intent).create()
            : controller.withIntent(intent);
        controller.startCommand(0, ++startId);
        return controller.get();
    }

    private HutiannetPrivateTunnelService start(final String node, final String map) {
        // Only node_id and network_map vary between tests; the address and key are fixed.
        return call("start", Map.of("node_id", node, "ipv4", "127.0.0.2", "private_key", "key", "network_map", map));
    }

    private int openTcp() {
        final Map<?, ?> reply = (Map<?, ?>) dart.call(CHANNEL, "openTcpForward",
            Map.of("connectorEndpoint", "", "ticket", "t", "targetHost", "127.0.0.1", "targetPort", echo.getLocalPort()));
        assertEquals(true, reply.get("success"));
        assertEquals("127.0.0.1", reply.get("host"));
        return (Integer) reply.get("port");
    }

    private static String roundTrip(final int port) throws IOException {
        try (Socket s = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
            s.setSoTimeout(5000);
            s.getOutputStream().write("ping".getBytes(UTF_8));
            // Shutting output ends the echo's transferTo, so the server closes and readAllBytes
            // returns. The 5 s timeout stops a hung forward from hanging the test.
            s.shutdownOutput();
            return new String(s.getInputStream().readAllBytes(), UTF_8);
        }
    }

    private Map<?, ?> status() {
        return (Map<?, ?>) dart.call(CHANNEL, "status", null);
    }

    @Test
    public void blankStartPublishesMissingConfig() {
        // A blank node id counts as missing config: the error is published and the service stops
        // itself.
        final HutiannetPrivateTunnelService service = start(" ", "{}");
        assertEquals("missing_tunnel_config", status().get("lastError"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tcpForwardCarriesBytes() throws IOException {
        start("node-1", "{\"generation\":1}");
        assertEquals(true, status().get("running"));
        final int port = openTcp();
        assertEquals("ping", roundTrip(port));
        assertEquals(1, status().get("activeForwards"));
        // Closing by port answers a bare success map and drops the active forward count back to 0.
        assertEquals(Map.of("success", true), dart.call(CHANNEL, "closeForward", Map.of("port", port)));
        assertEquals(0, status().get("activeForwards"));
    }

    @Test
    public void changedMapIsPushedWithoutRebuild() {
        final HutiannetPrivateTunnelService service = start("node-1", "{\"generation\":1}");
        final HutiannetNativePrivateTunnel tunnel = service.tunnel;
        final Object session = status().get("tunnelSessionId");
        // A second start on the running service carries generation 2.
        start("node-1", "{\"generation\":2}");
        // The same tunnel object and session id show the map was pushed, not rebuilt; the
        // generation is reported as a long.
        assertSame(tunnel, service.tunnel);
        assertEquals(2L, status().get("networkGeneration"));
        assertEquals(session, status().get("tunnelSessionId"));
    }

    @Test
    public void networkChangeReopensForwardOnSamePort() throws IOException {
        final HutiannetPrivateTunnelService service = start("node-1", "{}");
        final int port = openTcp();
        final Object session = status().get("tunnelSessionId");
        final ConnectivityManager cm = service.getSystemService(ConnectivityManager.class);
        // Simulates a network change by calling onAvailable, with network id 7, on each callback
        // the service registered.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(ShadowNetwork.newInstance(7));
        }
        // Advances the main looper 200 ms, so rebuild work posted there within that time runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A new session id shows the tunnel was rebuilt. The forward stays counted and still
        // echoes on its old port.
        assertNotEquals(session, status().get("tunnelSessionId"));
        assertEquals(1, status().get("activeForwards"));
        assertEquals("ping", roundTrip(port));
    }

    @Test
    public void stopClosesTunnelAndForwards() {
        final HutiannetPrivateTunnelService service = start("node-1", "{}");
        final int port = openTcp();
        call("stop", null);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroys by hand and clears the controller, so tearDown does not destroy the service a
        // second time.
        controller.destroy();
        controller = null;
        // The static instance is cleared once the service is destroyed.
        assertNull(HutiannetPrivateTunnelService.instance);
        assertEquals(false, status().get("running"));
        // The connection must be refused; if it succeeds, the forward's listener outlived the
        // stop.
        try (Socket s = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
            throw new AssertionError("forward still open");
        } catch (IOException expected) {
            // refused: the listener is gone
        }
    }
}
