/*
 * Converts camera rotation values. getSurfaceRotationDegrees maps surface rotation codes 0 to 3 to
 * 0, 90, 180 or 270 degrees. getRelativeImageRotation combines a destination rotation and a source
 * rotation into the rotation to apply, and logs its inputs and result when Logger allows the
 * VERBOSE level for the tag.
 */
package app.gatt.codec;

import android.util.Log;
import android.view.Surface;

public abstract class CameraOrientations {
   public static int getRelativeImageRotation(int dest, boolean isOppositeFacing, int sourceRotationDegrees) {
      int result;
      if (isOppositeFacing) {
         // Opposite facing subtracts dest from source, adding 360 to keep the result non-negative:
         // dest 90 and source 0 give 270. The same facing adds them: 270 plus 180 gives 90.
         result = (sourceRotationDegrees - dest + 360) % 360;
      } else {
         result = (dest + sourceRotationDegrees) % 360;
      }

      if (Logger.isLoggable(Log.VERBOSE, Logger.truncateTag("CameraOrientationUtil"))) {
         Logger.debug("CameraOrientationUtil",
               "getRelativeImageRotation: destRotationDegrees=" + dest + ", sourceRotationDegrees="
               + sourceRotationDegrees + ", isOppositeFacing=" + isOppositeFacing + ", result=" + result);
      }

      return result;
   }

   public static int getSurfaceRotationDegrees(int surfaceRotation) {
      if (surfaceRotation == Surface.ROTATION_0) {
         return 0;
      } else if (surfaceRotation == Surface.ROTATION_90) {
         return 90;
      } else if (surfaceRotation == Surface.ROTATION_180) {
         return 180;
      } else if (surfaceRotation == Surface.ROTATION_270) {
         return 270;
      } else {
         // Any code outside 0 to 3 is rejected rather than wrapped.
         throw new IllegalArgumentException("Unsupported surface rotation: " + surfaceRotation);
      }
   }
}
