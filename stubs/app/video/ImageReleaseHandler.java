/*
 * Stand-in for a CameraX ImageWriter release hook.
 */
package app.video;

import android.media.ImageWriter;

/** Told when an ImageWriter's image has been used. */
public interface ImageReleaseHandler {
    void onImageReleased(ImageWriter writer);
}
