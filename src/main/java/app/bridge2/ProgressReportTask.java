/*
 * Delivers one BLE write-progress update to the controller's eventChannel as a "writeProgress"
 * event, built from the fields captured at construction.
 */
package app.bridge2;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ranges.RangesKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProgressReportTask implements Runnable {
    public final InkscreenBleController controller;
    public final String requestId;
    public final String stage;
    public final String message;
    public final double progress;
    public final String deviceName;
    public final String deviceAddress;
    public final String status;
    public final String detail;
    public final Integer packetIndex;
    public final Integer packetTotal;

    public ProgressReportTask(InkscreenBleController controller, String requestId, String stage, String message,
            double progress, String deviceName, String deviceAddress, String status, String detail,
            Integer packetIndex, Integer packetTotal) {
        this.controller = controller;
        this.requestId = requestId;
        this.stage = stage;
        this.message = message;
        this.progress = progress;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.status = status;
        this.detail = detail;
        this.packetIndex = packetIndex;
        this.packetTotal = packetTotal;
    }

    @Override
    public void run() {
        MethodChannel eventChannel = controller.eventChannel;
        // With no sink attached, the update is dropped without error.
        if (eventChannel != null) {
            // The LinkedHashMap keeps keys in this order. Null fields such as packetIndex are sent
            // as null values rather than left out.
            Map<String, Object> args = new LinkedHashMap<>();
            args.put("requestId", requestId);
            args.put("stage", stage);
            args.put("message", message);
            // Clamped to the range 0.0–1.0, so 1.3 is reported as 1.0 and -0.2 as 0.0.
            args.put("progress", RangesKt.coerceIn(progress, 0.0, 1.0));
            args.put("deviceName", deviceName);
            args.put("deviceAddress", deviceAddress);
            args.put("status", status);
            args.put("detail", detail);
            args.put("packetIndex", packetIndex);
            args.put("packetTotal", packetTotal);
            eventChannel.invokeMethod("writeProgress", args, null);
        }
    }
}
