/*
 * Stand-in for a CameraX observable state value.
 */
package app.state;

/** A value held by an ObservableState. */
public class StateValue {
}
