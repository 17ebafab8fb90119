/*
 * Stand-in for the encoders library's object encoder under the name i4.MessageHandler.
 */
package i4;

/**
 * Object encoder: writes {@code value}'s fields into {@code context}.
 */
public interface MessageHandler {
    void handle(Object value, Object context);
}
