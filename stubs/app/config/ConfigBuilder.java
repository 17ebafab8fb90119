/*
 * Stand-in for an ML Kit telemetry internal: the builder of one log event's parts. ComponentHolder
 * is its built form; the percentile reporter fills the model type (previewPart) and the sample
 * record (lifecyclePart).
 */
package app.config;

/** The parts of a log event being built; each is checked by type when ComponentHolder is built. */
public class ConfigBuilder {
    public Object cameraPart;
    public Object recorderPart;
    public Object previewPart;
    public Object analysisPart;
    public Object capturePart;
    public Object lifecyclePart;
}
