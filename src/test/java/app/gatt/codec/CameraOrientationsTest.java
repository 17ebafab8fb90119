/*
 * CameraOrientations' rotation rules: surface codes to degrees, and the relative image rotation
 * for same-facing and opposite-facing cameras.
 */
package app.gatt.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraOrientationsTest {

    @Test
    public void rotationsCombineAndWrap() {
        assertEquals(270, CameraOrientations.getSurfaceRotationDegrees(3));
        assertEquals(270, CameraOrientations.getRelativeImageRotation(90, true, 0));
        assertEquals(90, CameraOrientations.getRelativeImageRotation(270, false, 180));
        final IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> CameraOrientations.getSurfaceRotationDegrees(4));
        assertEquals("Unsupported surface rotation: 4", e.getMessage());
    }
}
