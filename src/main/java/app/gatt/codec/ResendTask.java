/*
 * Value object that an encoder writes as the "format" field of a SecondaryType; also one of the
 * values a SourceKey groups by.
 */
package app.gatt.codec;

/**
 * Opaque encodable value; no members are read by its users.
 */
public class ResendTask {
}
