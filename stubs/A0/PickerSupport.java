/*
 * Stand-in for an androidx.activity photo-picker internal (A0): the SDK extension level that
 * tells whether the system photo picker exists below API 33.
 */
package A0;

import android.os.Build;
import android.os.ext.SdkExtensions;

/** Photo-picker availability helper. */
public final class PickerSupport {
    private PickerSupport() {
    }

    /** Extension version of the R (API 30) SDK; only callable on API 30 and later. */
    public static int extensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }
}
