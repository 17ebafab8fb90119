/*
 * Stand-in for CameraX's ImmutableImageInfo: the metadata an analysed frame is handed on with.
 */
package app.camera.analysis;

import android.graphics.Matrix;
import app.capture.TagBundle;

/** Tags, timestamp, rotation, sensor-to-buffer transform and format of one frame. */
public class ImmutableImageInfo {
    public final TagBundle tagBundle;
    public final long timestamp;
    public final int rotationDegrees;
    public final Matrix transform;
    public final int format;

    public ImmutableImageInfo(final TagBundle tagBundle, final long timestamp, final int rotationDegrees,
            final Matrix transform, final int format) {
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        this.transform = transform;
        this.format = format;
    }
}
