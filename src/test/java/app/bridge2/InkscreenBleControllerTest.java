/*
 * The ink-screen controller through its channel as Dart calls it, with the screen played through
 * Robolectric's Bluetooth shadows: a device scan, dashboard writes from a template and from an
 * image (both planes in packets, then the refresh), and an invalid image.
 */
package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import chat.vibeforge.hutian.DartSide;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's Bluetooth shadows stand in for the adapter, the scanner and the GATT link, so the
 * controller runs its real code with no hardware.
 */
@RunWith(RobolectricTestRunner.class)
public class InkscreenBleControllerTest {
    private static final String CHANNEL = "hutian/inkscreen";
    private static final String ADDRESS = "AA:BB:CC:DD:EE:02";
    /**
     * Holds the latest channel reply; it is an array so the anonymous Result in call can set it,
     * and assertWritten resets it to null so its loop waits for the new reply.
     */
    private final Object[] reply = new Object[1];
    private DartSide dart;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        final BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        // The name set here is what scanDevices and the write replies are checked against.
        shadowOf(device).setName("NRF-Ink01");
        // Puts the device into the shadow scanner's results with an RSSI of -40, so a scan started
        // by the controller finds it.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -40, 0L));
        // Listening records each call the controller makes to Dart on the channel, which
        // dart.methods() returns later.
        dart = new DartSide().listen(CHANNEL);
    }

    @Test
    public void scanDevicesFindsANamedDevice() {
        call("scanDevices", null);
        // Moves the paused main looper nine seconds ahead, so tasks the scan posted for that span
        // run and the reply is set before it is read.
        idle(Duration.ofSeconds(9));
        final Map<?, ?> map = (Map<?, ?>) reply[0];
        assertEquals("success", map.get("status"));
        final Map<?, ?> found = (Map<?, ?>) ((List<?>) map.get("devices")).get(0);
        assertEquals("NRF-Ink01", found.get("name"));
        assertEquals(ADDRESS, found.get("address"));
    }

    @Test
    public void writeDashboardSendsBothPlanesThenTheRefresh() {
        // A template write opens the first GATT connection, so its index is 0.
        assertWritten(Map.of("template", "info-card", "title", "今日", "requestId", "r1",
                "metrics", List.of(Map.of("title", "邮件", "status", "待回", "detail", "三封"))), 0);
        final Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image write opens a second connection, at index 1; flag 0 is Base64.DEFAULT, which
        // adds line breaks that the decoder must accept.
        assertWritten(Map.of("imageBase64", Base64.encodeToString(png.toByteArray(), 0), "requestId", "r2"), 1);
        // Both writes must have sent progress and diagnostic events to Dart on the channel as well
        // as their replies.
        assertTrue(dart.methods().contains("writeProgress"));
        assertTrue(dart.methods().contains("diagnosticLog"));
    }

    @Test
    public void invalidBase64RepliesAFailedResult() {
        call("writeDashboard", Map.of("imageBase64", "!!!", "requestId", "r3"));
        // Bounded at 200 steps, so a missing reply fails on the null map below instead of hanging
        // the test.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            step();
        }
        final Map<?, ?> map = (Map<?, ?>) reply[0];
        assertEquals(false, map.get("success"));
        assertEquals("invalid_image", map.get("status"));
    }

    /** Plays the screen for one write: records every written value, and checks packets and reply. */
    private void assertWritten(final Map<String, Object> args, final int connection) {
        // Cleared so the loop below does not stop on the reply from an earlier write.
        reply[0] = null;
        call("writeDashboard", args);
        // The controller connects from its own thread, so the test steps until the shadow device
        // lists one GATT more than before; the service can only be set up once that object exists.
        while (shadowOf(device).getBluetoothGatts().size() <= connection) {
            step();
        }
        final BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(connection);
        // Builds the service the controller looks for: the encoder's primary service, a
        // characteristic that allows write and notify, and the client-config descriptor on which
        // notifications are turned on.
        final BluetoothGattService service = new BluetoothGattService(EinkEncoder.primaryServiceUuid, 0);
        final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(EinkEncoder.writeCharUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.addDescriptor(new BluetoothGattDescriptor(InkscreenBleController.CLIENT_CONFIG_UUID, 0));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        // Without this the shadow refuses to enable notifications on the characteristic, and the
        // write sequence would not get past that step.
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        final List<byte[]> written = new ArrayList<>();
        // Wraps the callback the controller registered, so each write is recorded and still handed
        // back to the controller.
        shadowOf(gatt).setGattCallback(new Recorder(shadowOf(gatt).getGattCallback(), written));
        // Reports the link as connected, which starts the controller's discovery, MTU, descriptor
        // and write steps through the callback.
        shadowOf(gatt).notifyConnection(ADDRESS);
        // The full transfer takes many main-looper rounds, so the cap is far higher than the one
        // for a failure that replies at once.
        for (int i = 0; i < 3000 && reply[0] == null; i++) {
            step();
        }
        final Map<?, ?> map = (Map<?, ?>) reply[0];
        assertEquals(true, map.get("success"));
        assertEquals("NRF-Ink01", map.get("deviceName"));
        // 126 plane packets followed by one final write, 127 writes in all.
        assertEquals(127, written.size());
        int[] planeBytes = new int[2];
        for (final byte[] packet : written.subList(0, 126)) {
            assertEquals(3, packet[0]);
            // Each plane packet starts with 3; a second byte of 0 counts toward slot 1, anything
            // else toward slot 0, and only the bytes after the first four are added.
            planeBytes[packet[1] == 0 ? 1 : 0] += packet.length - 4;
        }
        // Each plane must reach 15000 bytes in total, with nothing lost or doubled between
        // packets.
        assertArrayEquals(new int[] {15000, 15000}, planeBytes);
        assertArrayEquals(new byte[] {1}, written.get(126));
    }

    private void call(final String method, final Object args) {
        // Sends the call through the Dart side as the app would; errors become "error:" plus their
        // code, so every outcome is one value in reply.
        dart.dart.callFromDart(CHANNEL, method, args, new MethodChannel.Result() {
            @Override public void success(final Object r) { reply[0] = r; }
            @Override public void error(final String c, final String m, final Object d) { reply[0] = "error:" + c; }
            @Override public void notImplemented() { reply[0] = "notImplemented"; }
        });
    }

    /** The write itself runs on its own thread; the screen's side runs on the main looper. */
    private static void step() {
        // Only the main looper's clock moves here; the short real sleep gives the write thread
        // time to reach its next step.
        idle(Duration.ofMillis(50));
        try {
            Thread.sleep(2);
        } catch (final InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(final Duration duration) {
        // Runs every main-looper task that falls due within the given span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The app's GATT callback, with each characteristic write recorded as the screen received it. */
    private static final class Recorder extends BluetoothGattCallback {
        /**
         * The controller's own callback, to which every event is passed on.
         */
        private final BluetoothGattCallback app;
        private final List<byte[]> written;

        Recorder(final BluetoothGattCallback app, final List<byte[]> written) {
            this.app = app;
            this.written = written;
        }

        /**
         * Each forwarded event keeps its arguments, so the controller's state machine moves on
         * exactly as it would without the wrapper.
         */
        @Override public void onConnectionStateChange(final BluetoothGatt g, final int s, final int n) { app.onConnectionStateChange(g, s, n); }
        @Override public void onMtuChanged(final BluetoothGatt g, final int mtu, final int s) { app.onMtuChanged(g, mtu, s); }
        @Override public void onServicesDiscovered(final BluetoothGatt g, final int s) { app.onServicesDiscovered(g, s); }
        @Override public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int s) { app.onDescriptorWrite(g, d, s); }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int s) {
            // Stores a copy, because one characteristic object carries the value of every write in
            // turn.
            written.add(c.getValue().clone());
            // The value is recorded before the controller is told of the write, so it is in the
            // list before the next packet goes out.
            app.onCharacteristicWrite(g, c, s);
        }
    }
}
