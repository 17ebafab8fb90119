/*
 * The USB accessory link through its channel, as Dart uses it. The far end is the host device:
 * HostUsbManager lists the accessory and hands the app one end of a socket pair as the accessory's
 * descriptor; the test keeps the other end and speaks the frame protocol on it.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;


import io.flutter.plugin.common.MethodCall;

import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbAccessoryTest.HostUsbManager.class)
public class UsbAccessoryTest {
    private static final String USB = "hutian/usb-accessory";

    /** openAccessory gives the app its end of a socket pair; host is the device's end. */
    @Implements(UsbManager.class)
    public static class HostUsbManager extends ShadowUsbManager {
        static SocketChannel app;
        static SocketChannel host;

        @Implementation
        @Override
        protected ParcelFileDescriptor openAccessory(final UsbAccessory accessory) {
            try {
                final Path path = Files.createTempDirectory("usb").resolve("link");
                final ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
                server.bind(UnixDomainSocketAddress.of(path));
                app = SocketChannel.open(UnixDomainSocketAddress.of(path));
                host = server.accept();
                server.close();
                // The JDK keeps a channel's descriptor private (surefire opens sun.nio.ch for this).
                final Method getFd = app.getClass().getMethod("getFD");
                getFd.setAccessible(true);
                return new ParcelFileDescriptor((FileDescriptor) getFd.invoke(app));
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @After
    public void closeHost() throws Exception {
        if (HostUsbManager.host != null) HostUsbManager.host.close();
        HostUsbManager.host = null;
    }

    /** Attaches a HutianHost accessory the app may open and probes it as Dart does. */
    private static DartSide connect() {
        final DartSide dart = new DartSide().listen(USB);
        assertEquals("accessory_not_found", dart.call(USB, "probeAccessory", null));
        final UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        final UsbAccessory accessory = new UsbAccessory("Hutian", "HutianHost", "host", "1", null, "1");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        shadowOf(usb).grantPermission(accessory);
        assertEquals("connected", dart.call(USB, "probeAccessory", null));
        assertEquals("already_connected", dart.call(USB, "probeAccessory", null));
        return dart;
    }

    @Test
    public void jsonFromDartReachesTheHostAsAType1Frame() throws Exception {
        final DartSide dart = connect();
        assertEquals(true, dart.call(USB, "sendUsbJson", Map.of("json", "{\"hi\":1}", "requestId", 7)));
        final DataInputStream in = new DataInputStream(Channels.newInputStream(HostUsbManager.host));
        final byte[] header = new byte[12];
        in.readFully(header);
        assertEquals(0x52, header[0]);
        assertEquals(1, header[1]);
        assertEquals(7, header[7]);
        final byte[] payload = new byte[header[11]];
        in.readFully(payload);
        assertArrayEquals("{\"hi\":1}".getBytes(StandardCharsets.UTF_8), payload);
    }

    /** The host writes one frame: 12-byte header (0x52, type, flags, 0, id, length), then the payload. */
    private static void hostSends(final int type, final int flags, final int id, final byte[] payload) throws Exception {
        HostUsbManager.host.write(ByteBuffer.allocate(12 + payload.length).put((byte) 0x52).put((byte) type)
                .put((byte) flags).put((byte) 0).putInt(id).putInt(payload.length).put(payload).flip());
    }

    /** The host reads one frame and checks its type; returns the id followed by the payload. */
    private static ByteBuffer hostReads(final int type) throws Exception {
        final DataInputStream in = new DataInputStream(Channels.newInputStream(HostUsbManager.host));
        final byte[] header = new byte[12];
        in.readFully(header);
        assertEquals(type, header[1]);
        final ByteBuffer frame = ByteBuffer.allocate(4 + ByteBuffer.wrap(header, 8, 4).getInt()).put(header, 4, 4);
        in.readFully(frame.array(), 4, frame.capacity() - 4);
        return frame.rewind();
    }

    /** Runs the main looper until Dart has received the named call. */
    private static MethodCall awaitDart(final DartSide dart, final String method) throws Exception {
        DartSide.await(() -> dart.methods().contains(method));
        return (MethodCall) dart.received.get(dart.methods().indexOf(method));
    }

    @Test
    public void jsonFromTheHostReachesDart() throws Exception {
        final DartSide dart = connect();
        assertEquals(true, dart.call(USB, "registerUsbListener", null));
        hostSends(1, 0, 9, "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
        final MethodCall event = awaitDart(dart, "onUsbJsonMessage");
        assertEquals("{\"ok\":true}", event.argument("json"));
        assertEquals(Integer.valueOf(9), event.argument("requestId"));
    }

    @Test
    public void tcpTunnelRelaysBytesBothWays() throws Exception {
        final DartSide dart = connect();
        final Map<?, ?> tunnel = (Map<?, ?>) dart.call(USB, "openTcpTunnel", Map.of("host", " db.lan ", "port", 5432));
        assertEquals("db.lan", tunnel.get("targetHost"));
        final int localPort = (Integer) tunnel.get("port");
        try (Socket client = new Socket("127.0.0.1", localPort)) {
            // Open request (16) names the target; the host accepts (17, flags bit 0) with a window of 64 bytes.
            ByteBuffer frame = hostReads(16);
            final int id = frame.getInt();
            assertEquals("{\"host\":\"db.lan\",\"port\":5432}", StandardCharsets.UTF_8.decode(frame).toString());
            hostSends(17, 1, id, ByteBuffer.allocate(4).putInt(64).array());
            client.getOutputStream().write("ping".getBytes(StandardCharsets.UTF_8));
            frame = hostReads(18);
            assertEquals(id, frame.getInt());
            assertEquals("ping", StandardCharsets.UTF_8.decode(frame).toString());
            // Data from the host reaches the client and is answered with a credit of its size (19).
            hostSends(18, 0, id, "pong".getBytes(StandardCharsets.UTF_8));
            final InputStream fromTunnel = client.getInputStream();
            assertArrayEquals("pong".getBytes(StandardCharsets.UTF_8), fromTunnel.readNBytes(4));
            frame = hostReads(19);
            assertEquals(id, frame.getInt());
            assertEquals(4, frame.getInt());
            // Closing the tunnel closes its stream towards the host (20) and the client.
            assertEquals(true, dart.call(USB, "closeTcpTunnel", Map.of("localPort", localPort)));
            assertEquals(id, hostReads(20).getInt());
            assertEquals(-1, fromTunnel.read());
        }
    }

    @Test
    public void closeUsbEndsInOnUsbDisconnected() {
        final DartSide dart = connect();
        assertEquals(true, dart.call(USB, "registerUsbListener", null));
        assertEquals(true, dart.call(USB, "closeUsb", null));
        assertTrue(dart.methods().contains("onUsbDisconnected"));
        assertEquals(false, dart.call(USB, "isUsbConnected", null));
        assertEquals("error:usb_disconnected", dart.call(USB, "openTcpTunnel", Map.of("host", "h", "port", 80)));
    }
}
