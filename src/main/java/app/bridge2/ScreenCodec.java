/*
 * Contract of an ink-screen frame encoder: one screen-sized bitmap in, the byte planes the screen
 * takes out.
 */
package app.bridge2;

import android.graphics.Bitmap;

/** Encodes a quantized screen bitmap into the frame sent over BLE. */
public interface ScreenCodec {
    InkscreenEncodedFrame encode(Bitmap bitmap);
}
