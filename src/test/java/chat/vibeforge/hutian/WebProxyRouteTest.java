/*
 * Web proxy routes as Dart drives them on MainActivity's "hutian/private-tunnel" channel, with the
 * tunnel started by the intent the channel sends: a created route applies the WebView override and
 * carries absolute-URI, Host-header and CONNECT requests through the loopback proxy and the tunnel
 * forward to a loopback HTTP server, also after a refresh; bad input and unknown routes fail with
 * their codes; the forward goes with the last release of its origin.
 */
package chat.vibeforge.hutian;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WebProxyRouteTest {
    private static final String CHANNEL = "hutian/private-tunnel";
    private DartSide dart;
    private HttpServer web;
    /**
     * Set only by startTunnel, so it stays null in tests that never start the tunnel; tearDown
     * checks for that.
     */
    private ServiceController<HutiannetPrivateTunnelService> tunnel;

    @Before
    public void setUp() throws IOException {
        dart = new DartSide();
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 8);
        web.createContext("/", exchange -> {
            final byte[] body = ("path " + exchange.getRequestURI()).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
    }

    @After
    public void tearDown() {
        // Destroys the tunnel service before the web server stops, so its forward goes away first.
        if (tunnel != null) tunnel.destroy();
        web.stop(0);
    }

    private void startTunnel() {
        // The start call makes the activity queue a service intent; these fixed node values only
        // need to be accepted.
        dart.call(CHANNEL, "start", Map.of("node_id", "n", "ipv4", "127.0.0.2", "private_key", "k", "network_map", "{}"));
        // Robolectric does not run started services by itself, so the test builds the service from
        // the intent the activity queued, then runs create and startCommand(flags 0, startId 1).
        tunnel = Robolectric.buildService(HutiannetPrivateTunnelService.class,
            shadowOf(dart.activity).getNextStartedService()).create().startCommand(0, 1);
    }

    private Map<?, ?> call(final String method, final Map<String, ?> args) {
        return (Map<?, ?>) dart.call(CHANNEL, method, args);
    }

    private Map<?, ?> create(final String origin, final int port) {
        // targetPort comes from the caller; the failure test passes 0 to get invalid_target.
        return call("createWebProxyRoute", Map.of("origin", origin, "egressNodeId", "egress-1",
            "connectorEndpoint", "", "ticket", "t", "targetHost", "127.0.0.1", "targetPort", port));
    }

    private Object activeForwards() {
        // The count of forwards the tunnel currently holds, read through the status call with no
        // arguments.
        return ((Map<?, ?>) dart.call(CHANNEL, "status", null)).get("activeForwards");
    }

    /** Sends the request to the proxy, and the tunnelled one after a CONNECT's answer; returns all it reads. */
    private static String viaProxy(final int proxyPort, final String request, final String tunnelled) throws IOException {
        try (Socket s = new Socket("127.0.0.1", proxyPort)) {
            // A five-second timeout makes a stalled proxy fail the test instead of hanging it.
            s.setSoTimeout(5000);
            s.getOutputStream().write(request.getBytes(UTF_8));
            if (tunnelled != null) {
                // Skips exactly the length of the CONNECT answer, so the read that follows sees
                // only the tunnelled response.
                s.getInputStream().readNBytes("HTTP/1.1 200 Connection Established\r\n\r\n".length());
                s.getOutputStream().write(tunnelled.getBytes(UTF_8));
            }
            // readAllBytes returns when the far side closes, which the Connection: close header in
            // each request brings about.
            return new String(s.getInputStream().readAllBytes(), UTF_8);
        }
    }

    @Test
    public void routeCarriesRequestsThroughTheTunnelForward() throws IOException {
        startTunnel();
        // The origin is normalised: scheme and host are lowercased, and the default port and the
        // path are dropped.
        final Map<?, ?> route = create("HTTP://App.Test:80/ignored", web.getAddress().getPort());
        assertEquals(true, route.get("success"));
        assertEquals("http://app.test", route.get("origin"));
        assertEquals("127.0.0.1", route.get("proxyHost"));
        final int proxyPort = (Integer) route.get("proxyPort");
        // The proxy rules WebView received, as recorded by the glue class.
        assertEquals("127.0.0.1:" + proxyPort, SupportLibReflectionUtil.proxyRules[0][1]);
        assertArrayEquals(new String[] {"<-loopback>"}, SupportLibReflectionUtil.bypassRules);
        assertEquals(1, activeForwards());
        final String get = "GET http://app.test/a?b=1 HTTP/1.1\r\nHost: app.test\r\nConnection: close\r\n\r\n";
        // Absolute-URI form; the server sees only the path and query.
        assertTrue(viaProxy(proxyPort, get, null).endsWith("path /a?b=1"));
        // Origin-form request routed by its Host header.
        assertTrue(viaProxy(proxyPort, "GET /h HTTP/1.1\r\nHost: app.test\r\nConnection: close\r\n\r\n", null).endsWith("path /h"));
        assertEquals(Map.of("success", true), call("refreshWebProxyRoute",
            Map.of("routeId", route.get("routeId"), "connectorEndpoint", "", "ticket", "t2")));
        // A refresh with a new ticket keeps the single forward instead of adding one.
        assertEquals(1, activeForwards());
        assertTrue(viaProxy(proxyPort, get, null).endsWith("path /a?b=1"));
        // A second origin on the same host reuses the same loopback proxy port.
        assertEquals(proxyPort, create("https://app.test", web.getAddress().getPort()).get("proxyPort"));
        final String inside = "GET /c HTTP/1.1\r\nHost: app.test\r\nConnection: close\r\n\r\n";
        // The CONNECT to port 443 is answered first; after that, a plain HTTP request sent inside
        // the tunnel reaches the loopback server.
        assertTrue(viaProxy(proxyPort, "CONNECT app.test:443 HTTP/1.1\r\n\r\n", inside).endsWith("path /c"));
    }

    @Test
    public void badTargetAndUnknownRouteFail() {
        // Port 0 is rejected even without a started tunnel.
        assertEquals(Map.of("success", false, "error", "invalid_target"), create("http://app.test", 0));
        assertEquals(Map.of("success", false, "error", "web_proxy_route_not_found"),
            call("refreshWebProxyRoute", Map.of("routeId", "none")));
    }

    @Test
    public void lastReleaseRemovesTheForward() {
        startTunnel();
        final Object first = create("http://app.test", web.getAddress().getPort()).get("routeId");
        // ":80" is the default port, so this normalises to the same origin as the first route and
        // shares its forward until both are released.
        final Object second = create("http://app.test:80", web.getAddress().getPort()).get("routeId");
        assertEquals(1, activeForwards());
        assertEquals(Map.of("success", true), call("releaseWebProxyRoute", Map.of("routeId", first)));
        assertEquals(1, activeForwards());
        assertEquals(Map.of("success", true), call("releaseWebProxyRoute", Map.of("routeId", second)));
        assertEquals(0, activeForwards());
    }
}
