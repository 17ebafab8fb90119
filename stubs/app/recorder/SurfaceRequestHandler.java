/*
 * Stand-in for a CameraX Recorder surface-request listener (camera-video internals under an app
 * name).
 */
package app.recorder;

/** Answers surface requests for its recorder. */
public class SurfaceRequestHandler {
    /** The recorder the requests are for. */
    public VideoRecorder recorder;
}
