/*
 * Stand-in for an ML Kit telemetry internal: the primary value a ConfigHolder holds.
 */
package app.gatt.codec;

/** Opaque value; its users read no member. */
public class PrimaryType {
}
