/*
 * Stand-in for an ML Kit telemetry internal: the model type a log event reports.
 */
package app.gatt.codec;

/** Thick (bundled) or thin (downloaded) model. */
public enum PreviewPart {
    TYPE_THICK,
    TYPE_THIN
}
