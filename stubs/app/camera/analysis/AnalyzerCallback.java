/*
 * Stand-in for CameraX's ImageAnalysis.Analyzer: receives each analysed frame.
 */
package app.camera.analysis;

/** The app's frame analyzer. */
public interface AnalyzerCallback {
    void analyze(ImageResult image);
}
