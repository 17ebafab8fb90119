/*
 * Finishes a PixelCopy capture of a WebView. On success the bitmap is sent back through success as JPEG
 * bytes; otherwise success gets the activity's captureWebViewThumbnail output for the same view. The
 * bitmap is recycled on both paths, so it must not be used after this callback runs.
 */
package app.bridge2;

import android.graphics.Bitmap;
import android.view.PixelCopy;
import android.webkit.WebView;

import chat.vibeforge.hutian.MainActivity;
import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final MethodChannel.Result callback;
    public final MainActivity activity;
    public final Bitmap bitmap;
    public final WebView webView;

    public PixelCopyCallback(MethodChannel.Result resultCallback, MainActivity mainActivity, Bitmap bitmap, WebView webView) {
        this.callback = resultCallback;
        this.activity = mainActivity;
        this.bitmap = bitmap;
        this.webView = webView;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int copyResult) {
        MethodChannel.Result resultCallback = this.callback;
        Bitmap bitmap = this.bitmap;
        MainActivity mainActivity = this.activity;
        // 0 is PixelCopy.SUCCESS; every other result code takes the fallback path.
        if (copyResult == PixelCopy.SUCCESS) {
            mainActivity.getClass();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Encodes JPEG at quality 72 out of 100. compress must finish before recycle, because
            // recycle frees the pixels that compress reads.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 72, byteArrayOutputStream);
            bitmap.recycle();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            resultCallback.success(byteArray);
            return;
        }
        bitmap.recycle();
        resultCallback.success(mainActivity.captureWebViewThumbnail(this.webView));
    }
}
