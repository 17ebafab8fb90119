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

import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.lang.reflect.Method;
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
