/*
 * The BLE image uploader through its channel as Dart calls it, with the screen played through
 * Robolectric's Bluetooth shadows: a timed scan, a whole upload (the test device answers the
 * handshake without checking the key) and a device that never answers.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import app.gatt.codec.PacketFramer;
import chat.vibeforge.hutian.DartSide;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Drives the BLE upload channel the way Dart does and plays the screen from the test, with
 * Robolectric's Bluetooth shadows and the main looper advanced by hand. Each call's answer lands
 * in reply[0], so a null there means the call is still pending. The scan test checks that results
 * come only when the scan window ends. The upload test answers every AE01 write with an AE02
 * notification until the upload replies. The timeout test leaves the device silent and checks when
 * the error arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothImageUploaderTest {
    private static final String CHANNEL = "hutian/ble-upload";
    private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    /**
     * Holds the last answer from call(): "success", a result value, "error:<code>" or
     * "notImplemented"; null until the channel replies.
     */
    private final Object[] reply = new Object[1];
    private DartSide dart;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("E87-Screen");
        // Listens on the upload channel so calls the app makes back to Dart, such as progress, are
        // recorded in dart.received.
        dart = new DartSide().listen(CHANNEL);
    }

    @Test
    public void scanAnswersTheDevicesSeenInItsWindow() {
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -52, 0L));
        call("startScan", null);
        // At 5 seconds the scan window is still open and no reply has come; after 7 seconds the
        // list of seen devices has been answered.
        idle(Duration.ofSeconds(5));
        assertEquals(null, reply[0]);
        idle(Duration.ofSeconds(2));
        final Map<?, ?> found = (Map<?, ?>) ((List<?>) reply[0]).get(0);
        assertEquals("E87-Screen", found.get("name"));
        assertEquals(ADDRESS, found.get("address"));
        assertEquals(-52, found.get("rssi"));
    }

    @Test
    public void manifestRequestsTheBluetoothPermissions() throws Exception {
        final String[] requested = dart.activity.getPackageManager()
                .getPackageInfo(dart.activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(List.of(requested).containsAll(List.of(
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")));
    }

    @Test
    public void uploadRunsTheHandshakeSendsTheImageAndSucceeds() {
        call("sendImage", Map.of("address", ADDRESS, "image", png()));
        // Waits for the app's connect before building the GATT table, since the shadow GATT exists
        // only once connectGatt has run.
        final BluetoothGatt gatt = awaitGatt();
        final BluetoothGattService service = new BluetoothGattService(BleUuids.SERVICE_AE00, 0);
        final BluetoothGattCharacteristic ae01 = characteristic(service, gatt, BleUuids.CHAR_AE01);
        final BluetoothGattCharacteristic ae02 = characteristic(service, gatt, BleUuids.CHAR_AE02);
        for (final UUID uuid : new UUID[] {BleUuids.CHAR_FD01, BleUuids.CHAR_FD02, BleUuids.CHAR_FD03, BleUuids.CHAR_FD05}) {
            characteristic(service, gatt, uuid);
        }
        shadowOf(gatt).addDiscoverableService(service);
        // The service and its characteristics must be registered before the connection is
        // reported, so discovery after connecting finds them.
        shadowOf(gatt).notifyConnection(ADDRESS);

        // The device: answers each command the app writes on AE01 with a notification on AE02.
        byte[] last = null;
        int length = 0;
        int received = 0;
        // Runs at most 3000 steps of 20 ms, which is 60 seconds of looper time, and stops as soon
        // as the upload replies.
        for (int step = 0; step < 3000 && reply[0] == null; step++) {
            idle(Duration.ofMillis(20));
            final byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            // Skips a write that has already been answered (the same array as last) and any write
            // whose bytes are not AE01's current value.
            if (written == null || written == last || written != ae01.getValue()) {
                continue;
            }
            last = written;
            // Writes longer than 7 bytes carry a command in byte 4; shorter ones get -1, so only
            // the handshake branches can match them.
            final int command = written.length > 7 ? written[4] & 0xff : -1;
            if (written.length == 17 && written[0] == 0) {
                notify(gatt, ae02, new byte[17], 1);                      // auth response
            } else if (written.length == 0) {
                notify(gatt, ae02, new byte[17], 0);                      // device challenge
            } else if (written.length == 17 && written[0] == 1) {
                notify(gatt, ae02, new byte[] {2, 'p', 'a', 's', 's'}, 2); // key not checked
            } else if (command == 27) {
                // Reads bytes 8 to 11 as a big-endian length: for example 0, 0, 0x12, 0x34 gives
                // 4660.
                length = ((written[8] & 0xff) << 24) | ((written[9] & 0xff) << 16)
                        | ((written[10] & 0xff) << 8) | (written[11] & 0xff);
                notify(gatt, ae02, PacketFramer.frame(new byte[] {0, 0, 0x01, (byte) 0xea}, 0, 27), -1);
                // The second reply echoes the low 16 bits of that length in its bytes 2 and 3.
                notify(gatt, ae02, PacketFramer.frame(new byte[] {0, 0, (byte) (length >> 8), (byte) length, 0, 0, 0, 0}, 128, 29), -1);
            } else if (command == 1 && (written[3] & 0xff) == 128) {
                // Counts each data write's bytes past its first 13. The completion notification
                // goes out once the count reaches the announced length.
                received += written.length - 13;
                if (received >= length) {
                    notify(gatt, ae02, PacketFramer.frame(new byte[] {0}, 192, 32), -1);
                }
            } else if (command == 32) {
                notify(gatt, ae02, PacketFramer.frame(new byte[] {0, 0}, 0, 28), -1);
            } else if (command >= 0 && (written[3] & 0xff) == 192) {
                notify(gatt, ae02, PacketFramer.frame(new byte[] {0, 0}, 0, command), -1);
            }
        }
        assertEquals("success", reply[0]);
        assertEquals(length, received);
        // The last call Dart received must be a progress report whose sent and total both equal
        // the announced length.
        final MethodCall progress = (MethodCall) dart.received.get(dart.received.size() - 1);
        assertEquals(length, (int) progress.<Integer>argument("sent"));
        assertEquals(length, (int) progress.<Integer>argument("total"));
        assertTrue(dart.methods().contains("progress"));
    }

    @Test
    public void deviceThatNeverAnswersEndsInTheTimeout() {
        call("sendImage", Map.of("address", ADDRESS, "image", png()));
        awaitGatt();
        // 89 seconds of silence still leave the call pending; by 91 seconds it has failed with the
        // timeout code.
        idle(Duration.ofSeconds(89));
        assertEquals(null, reply[0]);
        idle(Duration.ofSeconds(2));
        assertEquals("error:timeout", reply[0]);
    }

    private void call(final String method, final Object args) {
        dart.dart.callFromDart(CHANNEL, method, args, new MethodChannel.Result() {
            // A null success is turned into "success" so that it can be told apart from a call
            // that has not yet replied.
            @Override public void success(final Object r) { reply[0] = r == null ? "success" : r; }
            @Override public void error(final String c, final String m, final Object d) { reply[0] = "error:" + c; }
            @Override public void notImplemented() { reply[0] = "notImplemented"; }
        });
    }

    private static void idle(final Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Compression runs on its own thread; the connect step then posts on the main looper. */
    private BluetoothGatt awaitGatt() {
        // Waits up to 20 seconds of wall time. If no GATT appears, get(0) throws and the test
        // fails there.
        final long end = System.currentTimeMillis() + 20_000;
        while (shadowOf(device).getBluetoothGatts().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yields so the compression thread can get to the point where it posts the connect
            // onto the main looper.
            Thread.yield();
        }
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    private static BluetoothGattCharacteristic characteristic(final BluetoothGattService service,
            final BluetoothGatt gatt, final UUID uuid) {
        final BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        c.addDescriptor(new BluetoothGattDescriptor(BleUuids.CLIENT_CONFIG_DESCRIPTOR, 0));
        service.addCharacteristic(c);
        // Lets the shadow accept turning notifications on for this characteristic when the app
        // asks for it.
        shadowOf(gatt).allowCharacteristicNotification(c);
        return c;
    }

    /** A notification from the device; a first byte >= 0 is put in front of 16-byte bodies. */
    private static void notify(final BluetoothGatt gatt, final BluetoothGattCharacteristic c, final byte[] value, final int first) {
        // Framed packets are passed with -1 and reach the callback unchanged; handshake bodies get
        // their first byte set.
        if (first >= 0) {
            value[0] = (byte) first;
        }
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, value);
    }

    private static byte[] png() {
        // Builds a 368 by 368 all-white bitmap, stored as PNG at quality 100.
        final Bitmap bitmap = Bitmap.createBitmap(368, 368, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
