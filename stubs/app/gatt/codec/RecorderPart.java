/*
 * Stand-in for an ML Kit telemetry internal: the event a batch of samples is reported under; the
 * percentile reporter keys its batches and report times by it.
 */
package app.gatt.codec;

/** Opaque batch key, compared by identity. */
public class RecorderPart {
}
