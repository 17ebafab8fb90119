/*
 * Stand-in for a flutter_image_compress plugin internal, under the app name DispatchRunnable3
 * uses: the EXIF rotation reader, here on the platform's ExifInterface.
 */
package app.exif;

import android.media.ExifInterface;
import java.io.IOException;
import java.io.InputStream;

/** Reads the rotation an image's EXIF orientation asks for. */
public class ExifReader {
    /** 0, 90, 180 or 270. */
    public final int rotationDegrees;

    public ExifReader(final InputStream input) throws IOException {
        final int orientation = new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the plain rotations count; mirrored orientations read as no rotation.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationDegrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationDegrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationDegrees = 270;
                break;
            default:
                rotationDegrees = 0;
        }
    }
}
