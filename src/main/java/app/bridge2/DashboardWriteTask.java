/*
 * Renders one 400x300 black/white/red e-ink frame and writes it over BLE, then reports exactly one
 * WriteResult on the controller's main handler. A non-empty base64 image is decoded and quantized;
 * otherwise one of two built-in templates is drawn to a Bitmap. The quantized bitmap is encoded
 * into an InkscreenEncodedFrame, pixel counts are logged through the controller, and a fresh
 * BleWriteSession performs the write. Invalid input and other failures become failed results
 * instead of escaping the thread.
 */
package app.bridge2;

import android.graphics.Bitmap;
import android.util.Log;

import app.camera.analysis.MainThreadTask;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DashboardWriteTask implements Runnable {
    public final String imageBase64;
    public final boolean invert;
    public final InkscreenBleController controller;
    public final String fitMode;
    public final String contentKind;
    public final String template;
    public final String title;
    public final String subtitle;
    /**
     * Raw list whose size is reported as itemCount on every path, so it is dereferenced even for
     * image content.
     */
    public final List metrics;
    public final String requestId;
    public final String targetAddress;
    public final String targetName;
    public final MethodChannel.Result result;

    public DashboardWriteTask(String imageBase64, boolean invert, InkscreenBleController controller, String fitMode,
            String contentKind, String template, String title, String subtitle, List metrics, String requestId,
            String targetAddress, String targetName, MethodChannel.Result result) {
        this.imageBase64 = imageBase64;
        this.invert = invert;
        this.controller = controller;
        this.fitMode = fitMode;
        this.contentKind = contentKind;
        this.template = template;
        this.title = title;
        this.subtitle = subtitle;
        this.metrics = metrics;
        this.requestId = requestId;
        this.targetAddress = targetAddress;
        this.targetName = targetName;
        this.result = result;
    }

    @Override
    public void run() {
        WriteResult outcome;
        try {
            // A non-empty imageBase64 always takes precedence over contentKind and template; only
            // an empty string reaches the template path.
            int length = imageBase64.length();
            EinkEncoder encoder = EinkEncoder.INSTANCE;
            String renderMode = "image";
            NormalizedBitmap normalized;
            if (length > 0) {
                if (invert) {
                    // For an image, invert is recorded as renderMode "qr" and is also passed on to
                    // fitToScreen.
                    renderMode = "qr";
                }
                normalized = encoder.fitToScreen(
                        InkscreenBleController.decodeImageBitmap(imageBase64),
                        fitMode,
                        invert);
            } else {
                if (contentKind.equals("image")) {
                    // contentKind "image" with no image data is rejected as invalid content rather
                    // than falling back to a template.
                    throw new IllegalArgumentException("图片内容缺少 imageBase64");
                }
                renderMode = "template:".concat(template);
                Bitmap bitmap;
                // Only "info-card" and "orientation-test" are accepted. Any other template name
                // throws, which becomes an invalid_content result.
                if (template.equals("info-card")) {
                    bitmap = InkscreenBleController.renderMessageBitmap(title, subtitle, metrics);
                } else {
                    if (!template.equals("orientation-test")) {
                        throw new IllegalArgumentException("暂不支持墨水屏模板：".concat(template));
                    }
                    bitmap = InkscreenBleController.renderTestPattern();
                }
                normalized = encoder.quantize(bitmap, false);
            }
            InkscreenBitmapStats stats = normalized.stats;
            InkscreenEncodedFrame frame = encoder.encode(normalized.bitmap);
            Log.i("InkscreenBle",
                    "writeDashboard rendered requestId=" + requestId + " profile=nrf-400x300-bwr-v1 mode=" + renderMode
                    + " bw=15000 red=15000 stats=" + stats);
            Map<String, Object> details = new LinkedHashMap<>();
            // The byte counts follow from the profile at one bit per pixel per plane: 400 × 300 =
            // 120000 pixels, and 120000 / 8 = 15000 bytes.
            details.put("profileKey", "nrf-400x300-bwr-v1");
            details.put("width", 400);
            details.put("height", 300);
            details.put("itemCount", metrics.size());
            details.put("renderMode", renderMode);
            details.put("fitMode", encoder.normalizeFitMode(fitMode));
            details.put("bwBytes", 15000);
            details.put("redBytes", 15000);
            details.put("blackPixels", stats.blackPixels);
            details.put("redPixels", stats.redPixels);
            details.put("whitePixels", stats.whitePixels);
            controller.logEvent("info", requestId, "Dashboard bitmap rendered", details);
            // The new session is stored in controller.connection before write is called on it.
            outcome = (controller.connection = new BleWriteSession(controller))
                    .write(requestId, frame, targetAddress, targetName);
        } catch (IllegalArgumentException error) {
            // The error code depends on the input path: invalid_image when image data was given,
            // invalid_content for templates.
            String errorCode = imageBase64.length() > 0 ? "invalid_image" : "invalid_content";
            Log.e("InkscreenBle", "writeDashboard invalid content requestId=".concat(requestId), error);
            String message = error.getMessage();
            // Falls back to a fixed message when the exception carries none.
            outcome = new WriteResult(false, errorCode, message == null ? "蓝牙墨水屏内容无效" : message, null);
        } catch (Exception error) {
            Log.e("InkscreenBle", "writeDashboard failed requestId=".concat(requestId), error);
            String message = error.getMessage();
            outcome = new WriteResult(false, "write_failed", message == null ? "写入蓝牙墨水屏失败" : message, null);
        }

        // Every path reaches this post with exactly one outcome, delivered together with the
        // caller's result.
        controller.mainHandler.post(new MainThreadTask(controller, requestId, outcome, result, 4));
    }
}
