/*
 * Encoder contract of the RejectingEncoder singletons: encode a value into an encoding context
 * (named reject, as its callers name it).
 */
package app.messaging;

/**
 * Encodes {@code value} into {@code context}.
 */
public interface MessageHandler {
    void reject(Object value, Object context);
}
