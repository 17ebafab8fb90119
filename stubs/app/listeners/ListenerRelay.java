/*
 * Stand-in for a CameraX listener relay.
 */
package app.listeners;

import java.util.function.Consumer;

/** Passes values on to its listener. */
public class ListenerRelay {
    public Consumer<Object> listener;
}
