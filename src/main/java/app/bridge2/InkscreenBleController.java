/*
 * Helpers for a Bluetooth LE scan-and-display workflow. They check and decode incoming images,
 * draw fixed 400×300 status and test bitmaps in black and red on white, build the maps returned
 * through callbacks, check runtime permissions and stop scans. dispatchProgress and logEvent post
 * their follow-up tasks to mainHandler, so those tasks run on the main looper whatever thread
 * reported the event. stopScanAndReport shares a completion flag with its caller, so one scan is
 * reported only once through it.
 */
package app.bridge2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.bridge.DiagnosticMapper;
import chat.vibeforge.hutian.MainActivity;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class InkscreenBleController {
    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor UUID (0x2902), the
     * descriptor written to switch notifications or indications on for a characteristic.
     */
    public static final UUID CLIENT_CONFIG_UUID =
        java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public MethodChannel eventChannel;
    public MethodChannel.Result resultCallback;
    public BleWriteSession connection;
    public boolean scanning;
    public final MainActivity activity;
    public String deviceAddress = "";
    /**
     * Bound to the main looper; the tasks posted by dispatchProgress and logEvent run there.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InkscreenBleController(MainActivity activity) {
        this.activity = activity;
    }

    // Lowercase hex of the first four bytes, two digits per byte.
    public static final String hexPrefix(InkscreenBleController controller, byte[] data) {
        StringBuilder builder = new StringBuilder();
        int count = Math.min(4, data.length);
        for (int i = 0; i < count; i++) {
            // Masking with 0xff maps negative bytes to 0..255, so -1 gives ff rather than -1, and
            // radix 16 yields lowercase digits.
            String hex = Integer.toString(data[i] & 0xff, 16);
            // Only a one-digit result needs padding: 10 gives a and becomes 0a, so {10, -1, 3}
            // yields 0aff03. An empty array yields an empty string.
            if (hex.length() < 2) {
                StringBuilder padded = new StringBuilder(2);
                for (int pad = hex.length(); pad < 2; pad++) {
                    padded.append('0');
                }
                padded.append(hex);
                hex = padded.toString();
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Labels write-type values for logging. 1 and 4 match Android's WRITE_TYPE_NO_RESPONSE and
     * WRITE_TYPE_SIGNED and -1 gives none. Every other value, including 2 (WRITE_TYPE_DEFAULT),
     * reads default.
     */
    public static final String writeTypeName(InkscreenBleController controller, int writeType) {
        if (writeType == -1) {
            return "none";
        }
        if (writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
            return "no_response";
        }
        if (writeType == BluetoothGattCharacteristic.WRITE_TYPE_SIGNED) {
            return "signed";
        }
        return "default";
    }

    /**
     * Turns base64 text into an immutable ARGB_8888 bitmap and throws IllegalArgumentException at
     * the first failing stage: bad base64, an empty or oversized payload, an unknown signature, or
     * bytes BitmapFactory cannot decode.
     */
    public static Bitmap decodeImageBitmap(String base64) {
        EinkEncoder encoder = EinkEncoder.INSTANCE;
        byte[] bytes;
        try {
            // Flag 0 is Base64.DEFAULT. The decoder's own IllegalArgumentException is replaced by
            // a new one with a fixed message.
            bytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("\u84dd\u7259\u58a8\u6c34\u5c4f\u56fe\u7247\u89e3\u7801\u5931\u8d25");
        }
        // 4194304 bytes is 4 MiB (4 × 1024 × 1024), so a 4194305-byte payload is refused, as is an
        // empty one, before any header check.
        if (bytes.length == 0 || bytes.length > 4194304) {
            throw new IllegalArgumentException("\u84dd\u7259\u58a8\u6c34\u5c4f\u56fe\u7247\u65e0\u6548\u6216\u8d85\u8fc7 4 MiB");
        }
        // Only PNG, JPEG and RIFF/WEBP signatures are accepted
        boolean isPng = bytes.length >= 8 && (bytes[0] & 0xff) == 137
            && Arrays.equals(Arrays.copyOfRange(bytes, 1, 4), new byte[]{80, 78, 71});
        // JPEG is recognised by the leading bytes FF D8 FF, which needs at least three bytes.
        boolean isJpeg = bytes.length >= 3 && (bytes[0] & 0xff) == 255 && (bytes[1] & 0xff) == 216
            && (bytes[2] & 0xff) == 255;
        boolean isWebp = false;
        // The WebP test needs at least 12 bytes, and the format bytes are compared with WEBP only
        // after the header comparison with RIFF matches.
        if (bytes.length >= 12) {
            byte[] header = Arrays.copyOfRange(bytes, 0, 4);
            Charset charset = Charsets.UTF_8;
            byte[] riff = "RIFF".getBytes(charset);
            if (Arrays.equals(header, riff)) {
                byte[] format = Arrays.copyOfRange(bytes, 8, 12);
                byte[] webp = "WEBP".getBytes(charset);
                isWebp = Arrays.equals(format, webp);
            }
        }
        // Data matching no signature is rejected here, so BitmapFactory only sees recognised
        // headers.
        if (!isPng && !isJpeg && !isWebp) {
            throw new IllegalArgumentException("\u84dd\u7259\u58a8\u6c34\u5c4f\u56fe\u7247\u683c\u5f0f\u65e0\u6548\uff0c\u4ec5\u652f\u6301 PNG\u3001JPEG \u6216 WebP");
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for data it cannot decode even when the header matched,
        // such as a truncated file, and that case gets the same message.
        if (decoded == null) {
            throw new IllegalArgumentException("\u84dd\u7259\u58a8\u6c34\u5c4f\u56fe\u7247\u683c\u5f0f\u65e0\u6548\uff0c\u4ec5\u652f\u6301 PNG\u3001JPEG \u6216 WebP");
        }
        // The copy fixes the pixel format at 32-bit ARGB and makes the bitmap immutable, whatever
        // config BitmapFactory chose.
        return decoded.copy(Bitmap.Config.ARGB_8888, false);
    }

    // Shortens the text with a trailing ellipsis until it fits maxWidth.
    public static String ellipsize(String text, Paint paint, float maxWidth) {
        // Text that already fits comes back unchanged, with no ellipsis.
        if (paint.measureText(text) <= maxWidth) {
            return text;
        }
        int length;
        // Drops one character at a time from the end and stops at the first prefix that fits
        // together with the ellipsis. If Hello is too wide but Hel… fits, the result is Hel…. If
        // no prefix fits, length ends at 0 and the result is the ellipsis alone, which may still
        // exceed maxWidth.
        for (length = text.length(); length > 0; length--) {
            String part = text.substring(0, length);
            if (!(paint.measureText(part.concat("\u2026")) > maxWidth)) {
                break;
            }
        }
        String part = text.substring(0, length < 0 ? 0 : length);
        return part.concat("\u2026");
    }

    // Bits 16..512 of flag replace the matching optional argument with null.
    public static void dispatchProgress(
        InkscreenBleController controller,
        String requestId,
        String stage,
        String message,
        double progress,
        String deviceName,
        String deviceId,
        String outcome,
        String errorCode,
        Integer frameIndex,
        Integer frameCount,
        int flag
    ) {
        String name;
        String id;
        String out;
        String error;
        Integer index;
        Integer count;
        // With flag 48 (16 | 32), deviceName and deviceId become null while the other values pass
        // through. Bits below 16 have no effect here.
        if ((flag & 16) != 0) name = null; else name = deviceName;
        if ((flag & 32) != 0) id = null; else id = deviceId;
        if ((flag & 64) != 0) out = null; else out = outcome;
        if ((flag & 128) != 0) error = null; else error = errorCode;
        if ((flag & 256) != 0) index = null; else index = frameIndex;
        if ((flag & 512) != 0) count = null; else count = frameCount;
        // Posting to mainHandler runs ProgressReportTask on the main looper, so callers may be on
        // any thread. requestId, stage, message and progress are never cleared.
        controller.mainHandler.post(
            new ProgressReportTask(
                controller, requestId, stage, message, progress, name, id, out, error, index, count
            )
        );
    }

    /**
     * Draws a title, an optional subtitle and a red rule at y 42, then one numbered row per item,
     * or a placeholder line when items is empty. Each element must be a DashboardItem, or the
     * cast throws ClassCastException.
     */
    public static Bitmap renderMessageBitmap(String title, String subtitle, List items) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.BLACK);
        Typeface typeface = Typeface.SANS_SERIF;
        titlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bodyPaint.setColor(Color.BLACK);
        bodyPaint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(Color.RED);
        accentPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        titlePaint.setTextSize(22.0F);
        accentPaint.setTextSize(16.0F);
        bodyPaint.setTextSize(15.0F);
        float width = 400;
        // The title may take 400 − 24 = 376 px, leaving a 12 px margin on each side.
        canvas.drawText(ellipsize(title, titlePaint, width - 24.0F), 12.0F, 30.0F, titlePaint);
        if (!StringsKt.isBlank(subtitle)) {
            // The subtitle starts at x 238 and is capped at 150 px, so it ends by x 388, the same
            // 12 px right margin the rule uses.
            canvas.drawText(ellipsize(subtitle, bodyPaint, 150.0F), 238.0F, 30.0F, bodyPaint);
        }
        float lineEnd = width - 12.0F;
        accentPaint.setStrokeWidth(3.0F);
        canvas.drawLine(12.0F, 42.0F, lineEnd, 42.0F, accentPaint);
        // An empty list draws only the placeholder and returns early, so no footer is drawn.
        if (items.isEmpty()) {
            bodyPaint.setTextSize(22.0F);
            canvas.drawText("\u7b49\u5f85\u84dd\u7259\u58a8\u6c34\u5c4f\u5185\u5bb9", 92.0F, 152.0F, bodyPaint);
            return bitmap;
        }
        float y = 72.0F;
        int index = 0;
        for (Object item : items) {
            int number = index + 1;
            DashboardItem card = (DashboardItem) item;
            accentPaint.setTextSize(18.0F);
            titlePaint.setTextSize(18.0F);
            bodyPaint.setTextSize(15.0F);
            // Each row puts its number at x 14 and its title from x 42, capped at 330 px. The
            // status starts at x 272 and is capped at 120 px, so it ends by x 392.
            canvas.drawText(number + ".", 14.0F, y, accentPaint);
            canvas.drawText(ellipsize(card.title, titlePaint, width - 70.0F), 42.0F, y, titlePaint);
            canvas.drawText(ellipsize(card.reasonLabel, accentPaint, 120.0F), width - 128.0F, y, accentPaint);
            // Detail lines start 22 px below the row's baseline and wrap at 400 − 58 = 342 px.
            float lineY = y + 22.0F;
            float maxWidth = width - 58.0F;
            String detail = card.summary;
            if (StringsKt.isBlank(detail)) {
                detail = "\u7b49\u5f85\u4f60\u7ee7\u7eed\u5904\u7406";
            }
            // Wrap the detail text into at most two lines
            ArrayList<String> lines = new ArrayList<>();
            StringBuilder line = new StringBuilder();
            int length = detail.length();
            for (int i = 0; i < length; i++) {
                char ch = detail.charAt(i);
                // A character that would push a non-empty line past maxWidth closes that line and
                // starts the next one. An empty line always takes the character, so every line
                // holds at least one.
                if (bodyPaint.measureText("" + line + ch) > maxWidth && line.length() > 0) {
                    lines.add(line.toString());
                    // Once two lines are stored the loop stops, and the rest of the detail,
                    // including the character just measured, is dropped.
                    if (lines.size() == 2) {
                        break;
                    }
                    line = new StringBuilder(String.valueOf(ch));
                } else {
                    line.append(ch);
                }
            }
            // The trailing partial line is added only while fewer than two lines exist.
            if (line.length() > 0 && lines.size() < 2) {
                lines.add(line.toString());
            }
            // When two lines were kept, the last one is replaced by ellipsize of that last line if
            // that text leaves no room for the ellipsis width.
            if (lines.size() == 2
                && bodyPaint.measureText(CollectionsKt.last(lines)) > maxWidth - bodyPaint.measureText("\u2026")) {
                lines.set(lines.size() - 1, ellipsize(CollectionsKt.last(lines), bodyPaint, maxWidth));
            }
            for (String text : lines) {
                canvas.drawText(text, 42.0F, lineY, bodyPaint);
                // Each detail line moves down 18 px, and the next row starts 10 px below the last
                // one. For the first card, y 72 puts two detail lines at 94 and 112 and the next
                // row at 140, or the next row at 122 with one line.
                lineY += 18.0F;
            }
            y = lineY + 10.0F;
            index = number;
        }
        bodyPaint.setTextSize(12.0F);
        // The footer baseline is 288, 12 px above the bottom edge.
        canvas.drawText("\u6309\u9700\u663e\u793a \u00b7 \u84dd\u7259\u58a8\u6c34\u5c4f", 12.0F, 300 - 12.0F, bodyPaint);
        return bitmap;
    }

    /**
     * Draws a different label in each corner, a centred red label and an upward red arrow, so a
     * rotated or mirrored image on the device is easy to spot.
     */
    public static Bitmap renderTestPattern() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(24.0F);
        Typeface typeface = Typeface.SANS_SERIF;
        labelPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(Color.RED);
        accentPaint.setTextSize(28.0F);
        accentPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        float height = 300;
        // Top labels sit on baseline 34 and bottom labels on 286, each 14 px from the edge.
        // Right-hand labels subtract their measured width from x 386 so they align right.
        float bottom = height - 14.0F;
        canvas.drawText("\u5de6\u4e0a", 14.0F, 34.0F, labelPaint);
        float width = 400;
        float right = width - 14.0F;
        canvas.drawText("\u53f3\u4e0a", right - labelPaint.measureText("\u53f3\u4e0a"), 34.0F, labelPaint);
        canvas.drawText("\u5de6\u4e0b", 14.0F, bottom, labelPaint);
        canvas.drawText("\u53f3\u4e0b", right - labelPaint.measureText("\u53f3\u4e0b"), bottom, labelPaint);
        // The centre label is centred horizontally by its measured width, with its baseline at 150
        // + 10 = 160.
        canvas.drawText("\u65b9\u5411\u6d4b\u8bd5", (width - accentPaint.measureText("\u65b9\u5411\u6d4b\u8bd5")) / 2.0F,
            height / 2.0F + 10.0F, accentPaint);
        // Upward arrow at the top centre
        float centerX = width / 2.0F;
        accentPaint.setStrokeWidth(4.0F);
        // The shaft runs from y 48 to 102, and the two strokes from the tip to x ±9 at y 63 form
        // the head.
        canvas.drawLine(centerX, 48.0F, centerX, 102.0F, accentPaint);
        canvas.drawLine(centerX, 48.0F, centerX - 9.0F, 63.0F, accentPaint);
        canvas.drawLine(centerX, 48.0F, centerX + 9.0F, 63.0F, accentPaint);
        return bitmap;
    }

    /**
     * From API 31, Bluetooth LE needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT at runtime. Older
     * versions need ACCESS_FINE_LOCATION for scanning instead.
     */
    public static List requiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return CollectionsKt.listOf(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"});
        }
        return CollectionsKt.listOf("android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Request result with the keys success (boxed to Boolean), status, message, requestId and
     * deviceName, all passed to mapOf. deviceName may be null.
     */
    public static Map buildResultMap(String status, String message, String requestId, String deviceName, boolean success) {
        Pair[] entries = new Pair[5];
        Boolean successValue = success;
        entries[0] = new Pair("success", successValue);
        entries[1] = new Pair("status", status);
        entries[2] = new Pair("message", message);
        entries[3] = new Pair("requestId", requestId);
        entries[4] = new Pair("deviceName", deviceName);
        return MapsKt.mapOf(entries);
    }

    /**
     * Failure form of the request result: success is false, requestId is empty and deviceName is
     * null.
     */
    public static Map buildErrorResult(String status, String message) {
        return buildResultMap(status, message, "", null, false);
    }

    /**
     * Stops a scan and reports the devices found. completed is shared with the caller: the first
     * call sets it before anything else, and later calls return at once, so result.c runs at most
     * once through here.
     */
    public static final void stopScanAndReport(
        Ref.BooleanRef completed,
        BluetoothLeScanner scanner,
        Ref.ObjectRef callbackRef,
        MethodChannel.Result result,
        LinkedHashMap foundDevices,
        String status,
        String message
    ) {
        if (completed.element) {
            return;
        }
        completed.element = true;
        try {
            // callbackRef.element must hold the ScanCallback the scan was started with. Any exception
            // from stopScan is swallowed so the device list is still delivered.
            scanner.stopScan((ScanCallback) callbackRef.element);
        } catch (Exception ignored) {
            // Failures while stopping the scan are ignored
        }
        // LinkedHashMap values keep insertion order, and this report always has success true, even
        // when no device was found.
        Collection allDevices = foundDevices.values();
        result.success(buildDevicesMap(true, status, message, CollectionsKt.toList(allDevices)));
    }

    /**
     * Scan reply with the keys success, status, message and devices.
     */
    public static Map buildDevicesMap(boolean success, String status, String message, List devices) {
        Pair[] entries = new Pair[4];
        Boolean successValue = success;
        entries[0] = new Pair("success", successValue);
        entries[1] = new Pair("status", status);
        entries[2] = new Pair("message", message);
        entries[3] = new Pair("devices", devices);
        return MapsKt.mapOf(entries);
    }

    /**
     * Failure form of the scan reply, with success false and CollectionsKt.emptyList() as the devices value.
     */
    public static Map buildEmptyScanMap(String status, String message) {
        return buildDevicesMap(false, status, message, CollectionsKt.emptyList());
    }

    /**
     * Returns null when the bluetooth service is missing or is not a BluetoothManager. getAdapter
     * itself may also return null on hardware without Bluetooth.
     */
    public final BluetoothAdapter getBluetoothAdapter() {
        Object systemService = activity.getSystemService("bluetooth");
        BluetoothManager manager;
        if (systemService instanceof BluetoothManager) {
            manager = (BluetoothManager) systemService;
        } else {
            manager = null;
        }
        if (manager != null) {
            return manager.getAdapter();
        }
        return null;
    }

    /**
     * Writes one logcat line under the tag InkscreenBle, then posts an InkscreenTask of kind 2 with
     * the same level, requestId, message and detail to the main looper.
     */
    public final void logEvent(String level, String requestId, String message, Map detail) {
        String details;
        // An empty detail adds nothing, so requestId abc with message scan logs requestId=abc
        // scan. Otherwise joinToString joins the entries, formatted by DiagnosticMapper(5), after the message.
        if (detail.isEmpty()) {
            details = "";
        } else {
            details = CollectionsKt.joinToString(detail.entrySet(), " ", " ", "", -1, "...", new DiagnosticMapper(5));
        }
        String formatted = ("requestId=" + requestId) + ' ' + message + details;
        // Both warning and warn log at warn level, and any other level, info included, falls back
        // to Log.i.
        switch (level) {
            case "debug":
                Log.d("InkscreenBle", formatted);
                break;
            case "warning":
            case "warn":
                Log.w("InkscreenBle", formatted);
                break;
            case "error":
                Log.e("InkscreenBle", formatted);
                break;
            default:
                Log.i("InkscreenBle", formatted);
                break;
        }
        mainHandler.post(new InkscreenTask(this, level, (Object) requestId, message, detail, 2));
    }

    /**
     * Returns false at the first permission the activity has not been granted. An empty list
     * yields true.
     */
    public final boolean hasPermissions() {
        List permissions = requiredPermissions();
        if (!permissions.isEmpty()) {
            for (String permission : (List<String>) permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * scanDevices: scans for a fixed window, collecting named devices through
     * DeviceListScanCallback, then InkscreenTask 1 stops the scan and answers the list. Missing
     * permission or Bluetooth is answered at once with an empty, failed scan map.
     */
    public final void scanDevices(MethodChannel.Result result) {
        if (!hasPermissions()) {
            result.success(buildEmptyScanMap("permission_denied", "\u8bf7\u5141\u8bb8\u9644\u8fd1\u8bbe\u5907\u6743\u9650\u540e\u91cd\u8bd5"));
            return;
        }
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            result.success(buildEmptyScanMap("bluetooth_unavailable", "\u8bf7\u6253\u5f00\u624b\u673a\u84dd\u7259\u540e\u91cd\u8bd5"));
            return;
        }
        resultCallback = result;
        LinkedHashMap found = new LinkedHashMap();
        // Shared by the callback's failure reply and the timeout, so only one of them answers.
        Ref.BooleanRef completed = new Ref.BooleanRef();
        Ref.ObjectRef callbackRef = new Ref.ObjectRef();
        callbackRef.element = new DeviceListScanCallback(found, this, completed, result);
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
            (ScanCallback) callbackRef.element);
        mainHandler.postDelayed(new InkscreenTask(found, completed, scanner, callbackRef, result, this), 8000L);
    }
}
