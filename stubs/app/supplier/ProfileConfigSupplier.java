/*
 * Stand-in for a CameraX video encoder config resolver from a video profile: its logic is not in
 * the repo.
 */
package app.supplier;

import android.util.Range;
import android.util.Size;
import app.camera.analysis.CameraSpec;
import app.capture.ProfileProvider;
import app.capture.VideoProfile;
import app.recorder.VideoSpec;
import java.util.function.Supplier;

/** Supplies the VideoEncoderConfig built from a video profile. */
public final class ProfileConfigSupplier implements Supplier<Object> {
    public ProfileConfigSupplier(final Object codecInfo, final ProfileProvider provider, final VideoSpec videoSpec, final Size resolution, final VideoProfile profile, final CameraSpec camera, final Range frameRates) {
        // The inputs would feed get(), which this stand-in cannot compute.
    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
