/*
 * Stand-in for CameraX's SettableImageProxy: a frame handed to the analyzer with new metadata and
 * an optional crop.
 */
package app.camera.analysis;

import android.graphics.Rect;
import android.util.Size;

/** The frame the analyzer receives. */
public class SettableImageProxy {
    public final ImageProxy image;
    /** Size override; null keeps the frame's own. */
    public final Size size;
    public final ImmutableImageInfo info;
    public Rect cropRect;

    public SettableImageProxy(final ImageProxy image, final Size size, final ImmutableImageInfo info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    public void setCropRect(final Rect cropRect) {
        this.cropRect = cropRect;
    }
}
