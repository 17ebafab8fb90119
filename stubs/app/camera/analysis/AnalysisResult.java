/*
 * Stand-in for the camera plugin value that ResultMapper kind 5 replies with; only its type is used.
 */
package app.camera.analysis;

/** A camera plugin result value. */
public final class AnalysisResult {
}
