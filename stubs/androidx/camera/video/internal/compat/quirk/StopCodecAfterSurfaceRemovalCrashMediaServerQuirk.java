/*
 * Stand-in for CameraX's StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
 * (androidx.camera:camera-video is not served).
 */
package androidx.camera.video.internal.compat.quirk;

/** Device quirk marker: stopping a codec after its surface is removed crashes the media server. */
public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
