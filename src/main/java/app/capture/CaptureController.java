/*
 * Receiver of a capture event code; ConditionCombiner joins several into one.
 */
package app.capture;

/**
 * Handles one capture event code.
 */
public interface CaptureController {
    void handle(int code);
}
