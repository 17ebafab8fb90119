/*
 * Stand-in for the camera plugin's analysis frame that CallbackAdapter forwards; only its type is
 * used.
 */
package app.camera.analysis;

/** One analysis frame. */
public final class Frame {
}
