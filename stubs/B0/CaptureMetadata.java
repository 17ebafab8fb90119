/*
 * Stand-in for an ML Kit telemetry internal (B0): the per-client metadata whose options tell the
 * percentile reporter which model type to report.
 */
package B0;

/** Client metadata; options holds a G4.ModelOptions. */
public class CaptureMetadata {
    public final Object options;

    public CaptureMetadata(final Object options) {
        this.options = options;
    }
}
