/*
 * Stand-in for a CameraX use-case result delivered to a result listener.
 */
package app.camera.analysis;

/** One result handed to a listener's onResult. */
public class SingleResult {
}
