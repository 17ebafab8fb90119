/*
 * The combination of several CaptureControllers: hands each event to all of them, in list order.
 */
package app.capture;

import java.util.List;

/**
 * CaptureController that forwards to every controller in its list.
 */
public final class CombinedCaptureController implements CaptureController {
    private final List<CaptureController> controllers;

    public CombinedCaptureController(final List<CaptureController> controllers) {
        this.controllers = controllers;
    }

    @Override
    public void handle(final int code) {
        for (final CaptureController controller : controllers) {
            controller.handle(code);
        }
    }
}
