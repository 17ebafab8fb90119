/*
 * Stand-in for a CameraX video-mime resolution: its logic is not in the repo.
 */
package app.config;

import app.camera.analysis.CameraSpec;
import app.recorder.VideoOutputSpec;

/** Chooses the codec and video profile for a camera and output spec. */
public final class EncoderProfiles {
    private EncoderProfiles() {
    }

    public static ResolvedProfile resolve(final CameraSpec camera, final VideoOutputSpec output, final Object capabilities) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
