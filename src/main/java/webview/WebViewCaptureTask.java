/*
 * Captures one WebView as an image on the UI thread. The view is looked up by its Dart id; none gives
 * a null reply. PixelCopy copies the view's area of the window into a bitmap, and PixelCopyCallback
 * answers with the JPEG bytes, or with the activity's thumbnail when the copy fails. Where PixelCopy
 * cannot even start (a view with no size, a window without a surface), the thumbnail answers at once.
 */
package webview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.webkit.WebView;

import app.bridge2.PixelCopyCallback;
import chat.vibeforge.hutian.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * Runnable posted by WebViewMethodHandler's captureWebView; the result is answered exactly once.
 */
public final class WebViewCaptureTask implements Runnable {
    public final FlutterEngine engine;
    public final long webViewId;
    public final MethodChannel.Result result;
    public final MainActivity activity;

    public WebViewCaptureTask(final FlutterEngine engine, final long webViewId, final MethodChannel.Result result,
            final MainActivity activity) {
        this.engine = engine;
        this.webViewId = webViewId;
        this.result = result;
        this.activity = activity;
    }

    @Override
    public void run() {
        final WebView view = this.activity.findWebView(this.engine, this.webViewId);
        if (view == null) {
            this.result.success(null);
            return;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            this.result.success(this.activity.captureWebViewThumbnail(view));
            return;
        }
        // The copy reads the view's rectangle out of the window it is shown in.
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        final Rect area = new Rect(location[0], location[1], location[0] + width, location[1] + height);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            PixelCopy.request(this.activity.getWindow(), area, bitmap,
                    new PixelCopyCallback(this.result, this.activity, bitmap, view), new Handler(Looper.getMainLooper()));
        } catch (final IllegalArgumentException e) {
            // Thrown when the window has no surface to copy from.
            bitmap.recycle();
            this.result.success(this.activity.captureWebViewThumbnail(view));
        }
    }
}
