/*
 * Stand-in for CameraX's ImmutableImageInfo: the metadata an analysed frame is handed on with.
 */
package app.camera.analysis;

import android.graphics.Matrix;
import app.capture.ImageInfoPlanes;

/** Tags, timestamp, rotation, sensor-to-buffer transform and format of one frame. */
public class ImageBounds {
    public final ImageInfoPlanes planes;
    public final long timestamp;
    public final int rotationDegrees;
    public final Matrix transform;
    public final int format;

    public ImageBounds(final ImageInfoPlanes planes, final long timestamp, final int rotationDegrees,
            final Matrix transform, final int format) {
        this.planes = planes;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        this.transform = transform;
        this.format = format;
    }
}
