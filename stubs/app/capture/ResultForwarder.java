/*
 * Stand-in for a CameraX result relay: hands one or several results to its listener.
 */
package app.capture;

import app.camera.analysis.SingleResult;
import java.util.List;

/** Holds the listener that results are forwarded to. */
public class ResultForwarder {
    /** Receives the forwarded results. */
    public Listener listener;

    /** Takes either one result or a list of them. */
    public interface Listener {
        void onResult(SingleResult result);

        void onResults(List results);
    }
}
