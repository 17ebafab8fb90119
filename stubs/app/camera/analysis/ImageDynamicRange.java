/*
 * Stand-in for a CameraX DynamicRange.
 */
package app.camera.analysis;

/** A dynamic range; only SDR is used. */
public final class ImageDynamicRange {
    public static final ImageDynamicRange SDR = new ImageDynamicRange();

    private ImageDynamicRange() {
    }
}
