/*
 * Encoder contract of the app.encoding encoders: encode a value into an encoding context.
 */
package app.encoding;

/**
 * Encodes {@code value} into {@code context}.
 */
public interface MessageHandler {
    void handle(Object value, Object context);
}
