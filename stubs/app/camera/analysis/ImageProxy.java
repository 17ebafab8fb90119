/*
 * Stand-in for CameraX's ImageProxy: one camera frame and its metadata.
 */
package app.camera.analysis;

import app.capture.TagBundle;

/** A camera frame. */
public interface ImageProxy {

    /** The frame's tags, capture time and format. */
    interface Metadata {
        TagBundle tagBundle();

        long timestamp();

        int format();
    }

    Metadata metadata();
}
