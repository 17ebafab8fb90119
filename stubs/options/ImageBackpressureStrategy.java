/*
 * Stand-in for a CameraX ImageAnalysis backpressure strategy.
 */
package options;

/** What image analysis does with frames while busy. */
public enum ImageBackpressureStrategy {
    KEEP_ONLY_LATEST
}
