/*
 * Stand-in for a CameraX ImageAnalysis internal: the analyzer's session state that a frame task
 * reads before analysing.
 */
package app.camera.analysis;

/** Whether the analysis use case is attached, and how its frames are rotated. */
public class CameraSession {
    public volatile boolean attached;
    /** Mirrored output reports no rotation. */
    public volatile boolean mirrored;
    public volatile int rotation;
}
