/*
 * Stand-in for a CameraX holder of capture callbacks, passed through ListFutureMerger.
 */
package app.callbacks;

/** Holds the callbacks of a capture request batch. */
public class CallbackHolder {
}
