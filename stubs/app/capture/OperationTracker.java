/*
 * Stand-in for a CameraX tracker of pending surface operations.
 */
package app.capture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/** Keeps the surface operations still pending, in a registry list and a set. */
public class OperationTracker {
    public final Registry registry = new Registry();
    public final Collection pendingOperations = new HashSet();

    /** The ordered list of operations. */
    public static class Registry {
        public final ArrayList operations = new ArrayList();
    }
}
