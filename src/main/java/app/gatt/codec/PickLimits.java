/*
 * Computes how many images one picker request may ask for, combining the device's photo-picker
 * maximum with an optional caller limit.
 */
package app.gatt.codec;

import android.os.Build;
import android.provider.MediaStore;

public abstract class PickLimits {
    // Uses the system picker limit where the photo picker is available, capped by the requested limit.
    public static int getPickImagesLimit(J5.PickerOptions options) {
        int limit = Integer.MAX_VALUE;
        // The photo-picker maximum is queried only on SDK 33 and later, or on SDK 30 and later
        // with extension version 2 or higher. On other devices the limit stays Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && A0.PickerSupport.extensionVersion() >= 2)) {
            limit = MediaStore.getPickImagesMaxLimit();
        }
        Long requested = options.limit;
        // With a system maximum of 100: a null request gives 100, 500 gives 100, and 5 gives 5.
        // toIntExact cannot overflow here, because it only runs when the request is below an int
        // limit.
        return (requested == null || requested.longValue() >= limit) ? limit : Math.toIntExact(requested.longValue());
    }
}
