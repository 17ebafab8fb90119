/*
 * Stand-in for CameraX's IncorrectJpegMetadataQuirk (androidx.camera:camera-core is not served).
 */
package androidx.camera.core.internal.compat.quirk;

/** Device quirk marker: JPEG metadata written by the camera is wrong. */
public class IncorrectJpegMetadataQuirk {
}
