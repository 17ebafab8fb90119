/*
 * Stand-in for a CameraX state observable.
 */
package app.encoder;

import app.state.StateValue;
import java.util.HashMap;
import java.util.Map;

/** A value with observers, each with its executor. */
public class ObservableState {
    /** Observer to executor. */
    public final Map observers = new HashMap();
    /** The current value. */
    public StateValue value;
}
