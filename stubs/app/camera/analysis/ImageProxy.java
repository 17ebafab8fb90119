/*
 * Stand-in for CameraX's ImageProxy: one camera frame and its metadata.
 */
package app.camera.analysis;

import app.capture.ImageInfoPlanes;

/** A camera frame. */
public interface ImageProxy {

    /** The frame's tags, capture time and format. */
    interface Metadata {
        ImageInfoPlanes planes();

        long timestamp();

        int format();
    }

    Metadata metadata();
}
