/*
 * Turns an encoded PNG or JPEG into a JPEG of at most 16384 bytes. It checks the input size,
 * probes the bounds without decoding pixels, and picks a power-of-two sample size. It then
 * decodes, requires a 368 by 368 result and draws it onto a white 368 by 368 canvas. If the image
 * is nearly black and white, the canvas is forced to pure black and white. Finally JPEG quality
 * steps down until the output fits. Every failure surfaces as IllegalArgumentException with a
 * user-facing message.
 */
package app.gatt.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public abstract class ImageCompressor {
    public static byte[] compressToLimit(byte[] src) {
        // 33554432 bytes is 32 MiB, the largest encoded input accepted.
        if (src.length > 33554432) {
            throw new IllegalArgumentException("图片过大，请缩小后发送");
        }
        BitmapFactory.Options probeOptions = new BitmapFactory.Options();
        // Reads only the width and height, so unreadable data is rejected before any pixel memory
        // is allocated.
        probeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(src, 0, src.length, probeOptions);
        if (probeOptions.outWidth <= 0 || probeOptions.outHeight <= 0) {
            throw new IllegalArgumentException("无法读取图片，请使用 PNG 或 JPEG 图片");
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        // Doubles the sample size until the longer side divided by it is at most 1472. For
        // example, 2944 by 2000 gives 2944 at size 1, which is over 1472, then 1472 at size 2, so
        // decoding uses 2. A 368 by 368 source keeps size 1.
        while (Math.max(probeOptions.outWidth, probeOptions.outHeight) / decodeOptions.inSampleSize > 1472) {
            decodeOptions.inSampleSize *= 2;
        }

        Bitmap decoded = BitmapFactory.decodeByteArray(src, 0, src.length, decodeOptions);
        if (decoded == null) {
            throw new IllegalArgumentException("图片解码失败");
        }
        // Created before the try, so the finally block can recycle it together with the decoded
        // bitmap on every exit path.
        Bitmap canvasBitmap = Bitmap.createBitmap(368, 368, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(canvasBitmap);
            // The white fill makes transparent source pixels come out white, because JPEG keeps no
            // alpha.
            canvas.drawColor(Color.WHITE);
            // The decoded image must already be exactly 368 by 368. The draw below then copies it
            // one to one rather than scaling.
            if (decoded.getWidth() != 368 || decoded.getHeight() != 368) {
                throw new IllegalArgumentException("图片构图尺寸无效，请重新打开预览");
            }
            Rect canvasRect = new Rect(0, 0, 368, 368);
            boolean grayscale = isNearMonochrome(decoded);
            // Bitmap filtering is on only for non-monochrome images. Near-monochrome ones are
            // thresholded right after drawing anyway.
            Paint paint = new Paint(grayscale ? 0 : Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(decoded, null, canvasRect, paint);
            if (grayscale) {
                binarize(canvasBitmap);
            }

            // Lower the JPEG quality step by step until the result fits into 16 KiB.
            int[] qualities = {100, 95, 90, 85, 80, 75, 70, 64, 56, 48, 40, 34, 28, 22, 16, 10};
            for (int quality : qualities) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                if (!canvasBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                    throw new IllegalArgumentException("图片编码失败");
                }
                byte[] compressed = outputStream.toByteArray();
                // The first quality producing between 1 and 16384 bytes is returned. If all
                // sixteen steps are too large, the throw below runs.
                if (compressed != null && compressed.length > 0 && compressed.length <= 16384) {
                    return compressed;
                }
            }
            throw new IllegalArgumentException("图片处理失败，请重新选择图片后重试");
        } finally {
            // Runs on success and on every throw, so both native pixel buffers are always
            // released.
            decoded.recycle();
            canvasBitmap.recycle();
        }
    }

    /**
     * Decides whether the image is almost grayscale and mostly near black or near white. It
     * samples at most a 128 by 128 grid, fails at once on any colored sample, and requires at
     * least 90 percent of samples to be dark or light.
     */
    public static boolean isNearMonochrome(Bitmap bitmap) {
        int sampleWidth = Math.min(128, bitmap.getWidth());
        int sampleHeight = Math.min(128, bitmap.getHeight());
        int[] pixels = new int[sampleWidth * sampleHeight];
        for (int y = 0; y < sampleHeight; y++) {
            for (int x = 0; x < sampleWidth; x++) {
                // Nearest-neighbour sampling: for a width of 368 and x = 127, the source column is
                // 368*127/128 = 365.
                int sourceX = bitmap.getWidth() * x / sampleWidth;
                int sourceY = bitmap.getHeight() * y / sampleHeight;
                pixels[(y * sampleWidth) + x] = bitmap.getPixel(sourceX, sourceY);
            }
        }
        // Reached only when the bitmap has zero width or height. An empty image counts as not
        // monochrome.
        if (pixels.length == 0) {
            return false;
        }

        int darkOrLight = 0;
        for (int pixel : pixels) {
            // Blend each channel over a white background according to its alpha.
            int alpha = pixel >>> 24;
            // For example, a fully transparent pixel (alpha 0) becomes 255, and pure red at alpha
            // 128 gives red (255*128+255*127)/255 = 255 while green and blue become 127.
            int red = ((((pixel >>> 16) & 0xFF) * alpha) + (255 * (255 - alpha))) / 255;
            int green = ((((pixel >>> 8) & 0xFF) * alpha) + (255 * (255 - alpha))) / 255;
            int blue = (((pixel & 0xFF) * alpha) + (255 * (255 - alpha))) / 255;
            int max = Math.max(red, Math.max(green, blue));
            int min = Math.min(red, Math.min(green, blue));
            // A channel spread above 12 means visible color, which ends the scan with false.
            if (max - min > 12) {
                return false;
            }
            int gray = (red + green + blue) / 3;
            if (gray <= 32 || gray >= 223) {
                darkOrLight++;
            }
        }
        // For a full 16384-sample grid this needs at least 14746 dark-or-light pixels, where dark
        // is an average of 32 or less and light is 223 or more.
        return darkOrLight >= pixels.length * 0.9;
    }

    /**
     * Rewrites every pixel in place as opaque black or white, using the unweighted channel average
     * with a cut at 128, so 127 becomes black and 128 white. Alpha is ignored.
     */
    public static void binarize(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            int gray = (Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i])) / 3;
            pixels[i] = gray < 128 ? Color.BLACK : Color.WHITE;
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
