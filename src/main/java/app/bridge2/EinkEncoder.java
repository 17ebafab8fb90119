/*
 * Turns arbitrary bitmaps into a fixed 400x300 black/white/red e-ink frame, then into byte planes
 * and BLE packets. fitToScreen draws the input onto a white canvas by fit mode and calls quantize,
 * which maps every pixel to exactly opaque black, white or rgb(220,0,0). encode then packs that
 * bitmap twice with packBits: once for white and once for red, 15000 bytes each. splitIntoPackets
 * cuts any byte array into packets with a 4-byte header. The shared INSTANCE carries no mutable
 * state, so the steps only depend on being called in that order.
 */
package app.bridge2;

import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** 墨水屏编码器：量化、缩放、二值化打包 + BLE 包格式 */
public final class EinkEncoder implements ScreenCodec {

    /**
     * Shared stateless instance; every method works only on its arguments.
     */
    public static final EinkEncoder INSTANCE = new EinkEncoder();

    public static final byte[] marker = {1};

    /**
     * GATT service and characteristic identifiers that belong with this packet format.
     */
    public static final UUID primaryServiceUuid =
        UUID.fromString("13187b10-eba9-a3ba-044e-83d3217d9a38");
    public static final UUID writeCharUuid =
        UUID.fromString("4b646063-6264-f3a7-8941-e65356ea82fe");
    public static final UUID notifyCharUuid =
        UUID.fromString("00001f10-0000-1000-8000-00805f9b34fb");
    public static final UUID statusCharUuid =
        UUID.fromString("00001f1f-0000-1000-8000-00805f9b34fb");

    /** 将数据按协议拆包：4 字节包头（类型、提交标志、偏移高位、偏移低位）+ 最多 240 字节数据 */
    public static void splitIntoPackets(List<byte[]> emit, byte[] data, boolean commit) {
        // A commit request is sent as 0 in header byte 1, and anything else as 255.
        int commitFlag = commit ? 0 : 255;
        // Type 4 is chosen only for payloads of exactly 3500 or 9000 bytes; a 15000-byte plane
        // from packBits gets type 3.
        int type = (data.length == 3500 || data.length == 9000) ? 4 : 3;
        int offset = 0;
        // Example: a 15000-byte plane yields 63 packets, 62 full ones of 240 bytes and a last one
        // of 120 bytes at offset 14880.
        while (offset < data.length) {
            int chunkLength = Math.min(240, data.length - offset);
            byte[] packet = new byte[4 + chunkLength];
            packet[0] = (byte) type;
            packet[1] = (byte) commitFlag;
            // The offset is written big-endian in 16 bits, so 14880 (0x3A20) becomes bytes 0x3A,
            // 0x20.
            packet[2] = (byte) ((offset >> 8) & 255);
            packet[3] = (byte) (offset & 255);
            System.arraycopy(data, offset, packet, 4, chunkLength);
            emit.add(packet);
            offset += chunkLength;
        }
    }

    /**
     * 将位图按倒序像素二值化打包。
     * redPlane=false：白色 → 1
     * redPlane=true：非黑非白（红色） → 1
     */
    public static byte[] packBits(Bitmap bitmap, boolean redPlane) {
        // 400 x 300 pixels at one bit each gives 120000 bits, which is 15000 bytes, all starting
        // at 0.
        byte[] output = new byte[15000];
        for (int index = 0; index < 400 * 300; ++index) {
            if (index < 0 || index >= 120_000)
                throw new IllegalArgumentException("Failed requirement.");

            // Pixels are read from the last one backwards, so bit index 0 is pixel (399, 299) and
            // the final bit is (0, 0).
            int invertedIndex = (400 * 300 - 1) - index;
            int x = invertedIndex % 400;
            int y = invertedIndex / 400;
            int color = bitmap.getPixel(x, y);

            boolean set;
            if (redPlane) {
                // The comparisons are exact ARGB matches, so any pixel that is not pure opaque
                // black or white, such as grey, lands in the red plane; input should come from
                // quantize.
                set = (color != Color.BLACK && color != Color.WHITE);
            } else {
                set = (color == Color.WHITE);
            }

            if (set) {
                // Bits fill each byte from the most significant end, for example index 9 sets mask
                // 0x40 in byte 1.
                int byteIndex = index / 8;
                int bitIndex = index % 8;
                output[byteIndex] = (byte) (output[byteIndex] | (1 << (7 - bitIndex)));
            }
        }
        return output;
    }

    @Override
    public InkscreenEncodedFrame encode(Bitmap bitmap) {
        // Only the exact canvas size is accepted, because packBits indexes a fixed 400x300 grid
        // with getPixel.
        if (bitmap.getWidth() != 400 || bitmap.getHeight() != 300)
            throw new IllegalArgumentException(
                "型号 nrf-400x300-bwr-v1 的编码画布必须是 400x300");

        return new InkscreenEncodedFrame(
            packBits(bitmap, false),
            packBits(bitmap, true)
        );
    }

    /**
     * 将任意像素输入量化到墨水屏三色（黑、白、红）。
     * @param isQrMode QR 模式使用更严格的黑白阈值
     */
    public NormalizedBitmap quantize(Bitmap bitmap, boolean isQrMode) {
        // Rejects any size other than 400x300, because the loops below and the output bitmap
        // assume that grid.
        if (bitmap.getWidth() != 400 || bitmap.getHeight() != 300)
            throw new IllegalArgumentException(
                "型号 nrf-400x300-bwr-v1 的最终画布必须是 400x300");

        Bitmap output = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        int blackCount = 0;
        int redCount = 0;
        int whiteCount = 0;

        for (int y = 0; y < 300; ++y) {
            for (int x = 0; x < 400; ++x) {
                int color = bitmap.getPixel(x, y);
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                // Integer luma with Rec. 601 weights, 0 to 255; for example (100,100,100) gives
                // 100.
                int luminance = (red * 299 + green * 587 + blue * 114) / 1000;

                int mappedColor;
                // Order matters here: transparency wins, then red, then dark. Example:
                // (200,100,100) is red in normal mode but luma 129, so white in QR mode;
                // (100,100,100) is white normally (100 ≥ 96) but black in QR mode (100 < 128).
                if (alpha < 128) {
                    mappedColor = Color.WHITE;
                } else if (!isQrMode && red > 144 && red > green + 24 && red > blue + 24) {
                    mappedColor = Color.rgb(220, 0, 0);
                } else if (luminance < 96 || isQrMode && luminance < 128) {
                    mappedColor = Color.BLACK;
                } else {
                    mappedColor = Color.WHITE;
                }

                // Anything that is not black or white is counted as red, which matches the three
                // colours produced above.
                if (mappedColor == Color.BLACK) blackCount++;
                else if (mappedColor == Color.WHITE) whiteCount++;
                else redCount++;

                output.setPixel(x, y, mappedColor);
            }
        }

        return new NormalizedBitmap(output, new InkscreenBitmapStats(blackCount, redCount, whiteCount));
    }

    public String normalizeFitMode(String value) {
        // Matching is case-insensitive after trimming, so " COVER " gives "cover", while null or
        // any unknown value falls back to "contain".
        String lower = (value == null) ? null : StringsKt.trim(value).toString().toLowerCase(Locale.ROOT);
        if ("cover".equals(lower)) return "cover";
        if ("stretch".equals(lower)) return "stretch";
        return "contain";
    }

    /** 按 fit 模式将输入位图放入画布后量化 */
    public NormalizedBitmap fitToScreen(Bitmap input, String fitMode, boolean isQrMode) {
        // The canvas starts white, so any area that the scaled image does not cover shows as white
        // after quantizing.
        Bitmap canvas = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas drawTarget = new Canvas(canvas);
        drawTarget.drawColor(Color.WHITE);

        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        if (inputWidth <= 0 || inputHeight <= 0)
            throw new IllegalArgumentException("图片尺寸无效");

        // QR input always uses contain with a 16 px margin; plain contain uses 8 px; cover and
        // stretch use none.
        String normalizedFit = isQrMode ? "contain" : normalizeFitMode(fitMode);
        float padding = (normalizedFit.equals("contain")) ? (isQrMode ? 16f : 8f) : 0f;
        float usableWidth = 400f - padding * 2f;
        float usableHeight = 300f - padding * 2f;

        FitGeometry targetRect;
        if (normalizedFit.equals("stretch")) {
            targetRect = new FitGeometry(0f, 0f, 400f, 300f);
        } else {
            float scaleX = usableWidth / (float) inputWidth;
            float scaleY = usableHeight / (float) inputHeight;
            // Cover takes the larger scale, so the image overflows and is clipped at the canvas
            // edges; contain takes the smaller scale, so the whole image fits.
            float scale = normalizedFit.equals("cover") ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);

            if (isQrMode) {
                // QR codes are scaled by a whole factor so every module covers equal pixels.
                // Example: 100x100 gives min(3.68, 2.68) = 2.68, floored to 2, giving 200x200 at
                // (100, 50); anything over 268 px tall floors to 0 and is rejected.
                float flooredScale = (float) Math.floor((double) scale);
                boolean ok = flooredScale >= 1f;
                if (!ok) throw new IllegalArgumentException("二维码尺寸大于墨水屏可用区域");
                scale = flooredScale;
            }

            // Example for contain: 800x600 gets scale min(0.48, 0.4733), giving 379x284 drawn at
            // left 10.5, top 8; each side is held to at least 1 px.
            int scaledWidth = MathKt.roundToInt((float) inputWidth * scale);
            if (scaledWidth < 1) scaledWidth = 1;
            int scaledHeight = MathKt.roundToInt((float) inputHeight * scale);
            if (scaledHeight < 1) scaledHeight = 1;

            float left = (400f - (float) scaledWidth) / 2f;
            float top = (300f - (float) scaledHeight) / 2f;
            targetRect = new FitGeometry(left, top, left + (float) scaledWidth, top + (float) scaledHeight);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Bitmap filtering is turned off for QR so module edges stay hard instead of blending into
        // grey before thresholding.
        paint.setFilterBitmap(!isQrMode);
        paint.setDither(false);
        drawTarget.drawBitmap(input, null, new RectF(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom), paint);
        return quantize(canvas, isQrMode);
    }
}
