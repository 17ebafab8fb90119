/*
 * Stand-in for the camera plugin's analysis-frame listener that CallbackAdapter implements.
 */
package app.camera.analysis;

/** Receives each analysis frame. */
public interface FrameCallback {
    void onFrame(Frame frame);
}
