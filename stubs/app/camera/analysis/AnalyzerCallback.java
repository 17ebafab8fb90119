/*
 * Stand-in for CameraX's ImageAnalysis.Analyzer (not app.gatt.codec.AnalyzerCallback, the encoder
 * enum): receives each analysed frame.
 */
package app.camera.analysis;

/** The app's frame analyzer. */
public interface AnalyzerCallback {
    void analyze(ImageResult image);
}
