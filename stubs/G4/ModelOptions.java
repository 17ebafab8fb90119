/*
 * Stand-in for an ML Kit telemetry internal (G4): detector options, of which the reporter reads
 * only whether the thick (bundled) model is in use.
 */
package G4;

/** Model options. */
public class ModelOptions {
    public final boolean thick;

    public ModelOptions(final boolean thick) {
        this.thick = thick;
    }
}
