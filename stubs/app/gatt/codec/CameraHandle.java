/*
 * Stand-in for an ML Kit telemetry internal: a log event's camera part, as ComponentHolder holds it.
 */
package app.gatt.codec;

/** Opaque value; its users read no member. */
public class CameraHandle {
}
