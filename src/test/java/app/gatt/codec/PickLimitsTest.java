/*
 * PickLimits: the caller's limit is capped by the system photo picker's maximum.
 */
package app.gatt.codec;

import static org.junit.Assert.assertEquals;

import J5.PickerOptions;
import android.provider.MediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickLimitsTest {

    @Test
    public void requestIsCappedBySystemMaximum() {
        final int max = MediaStore.getPickImagesMaxLimit();
        assertEquals(max, PickLimits.getPickImagesLimit(new PickerOptions(null)));
        assertEquals(max, PickLimits.getPickImagesLimit(new PickerOptions(max + 400L)));
        assertEquals(5, PickLimits.getPickImagesLimit(new PickerOptions(5L)));
    }
}
