/*
 * The combination of no CaptureControllers: ignores every event.
 */
package app.capture;

/**
 * CaptureController that does nothing.
 */
public final class EmptyCaptureController implements CaptureController {
    @Override
    public void handle(final int code) {
    }
}
