/*
 * Stand-in for a CameraX pending still capture of an effect processor.
 */
package app.effects;

/** A capture waiting for the next processed frame. */
public class PendingCapture {
}
