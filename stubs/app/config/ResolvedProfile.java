/*
 * Stand-in for a CameraX resolved video encoder info.
 */
package app.config;

import app.capture.VideoProfile;

/** The codec and video profile chosen for a stream. */
public class ResolvedProfile {
    /** The chosen video profile, or null. */
    public VideoProfile videoProfile;
    /** The codec's description. */
    public Object codecInfo;
}
