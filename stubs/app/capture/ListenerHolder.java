/*
 * Stand-in for a CameraX surface-operation listener that is also an OperationTracker.
 */
package app.capture;

/** An OperationTracker seen through its listener side. */
public class ListenerHolder extends OperationTracker {
}
