/*
 * Stand-in for a flutter_image_compress plugin internal, under the app name DispatchRunnable3
 * uses: one output format's compressor.
 */
package app.compress.handler;

import android.content.Context;
import java.io.OutputStream;

/** Compresses image bytes into one output format. */
public interface FormatHandler {
    void compress(Context context, byte[] bytes, OutputStream out, int minWidth, int minHeight, int quality, int rotate, boolean keepExif, int inSampleSize) throws Exception;
}
