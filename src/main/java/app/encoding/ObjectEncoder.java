/*
 * Contract of the app's object encoders (in app.collect and app.gatt.codec): encode a value into
 * an encoding context.
 */
package app.encoding;

/**
 * Encodes {@code value} into {@code context}.
 */
public interface ObjectEncoder {
    void encode(Object value, Object context);
}
