/*
 * Stand-in for CameraX's MediaCodecDefaultDataSpaceQuirk (androidx.camera:camera-video is not
 * served).
 */
package androidx.camera.video.internal.compat.quirk;

/** Device quirk marker: the codec's default data space needs the fallback one. */
public class MediaCodecDefaultDataSpaceQuirk {
}
