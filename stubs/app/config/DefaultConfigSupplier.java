/*
 * Stand-in for a CameraX video encoder config resolver from defaults: its logic is not in the repo.
 */
package app.config;

import android.util.Range;
import android.util.Size;
import app.camera.analysis.CameraSpec;
import app.capture.ProfileProvider;
import app.recorder.VideoSpec;
import java.util.function.Supplier;

/** Supplies the VideoEncoderConfig built from defaults. */
public final class DefaultConfigSupplier implements Supplier<Object> {
    public DefaultConfigSupplier(final Object codecInfo, final ProfileProvider provider, final VideoSpec videoSpec, final Size resolution, final CameraSpec camera, final Range frameRates) {
        // The inputs would feed get(), which this stand-in cannot compute.
    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
