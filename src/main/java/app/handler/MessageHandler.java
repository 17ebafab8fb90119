/*
 * Encoder contract of the app.handler encoders: encode a value into an encoding context.
 */
package app.handler;

/**
 * Encodes {@code value} into {@code context}.
 */
public interface MessageHandler {
    void handle(Object value, Object context);
}
