/*
 * Stand-in for media3's obfuscated analytics collector (e1.c_2): its listener set f.
 */
package e1;

import java.util.concurrent.CopyOnWriteArrayList;

/** An analytics collector with a listener set. */
public class c_2 {
    public final Listeners f = new Listeners();

    /** The collector's listeners. */
    public static class Listeners {
        public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

        /** Adds a listener. */
        public void a(final Object listener) {
            this.listeners.add(listener);
        }
    }
}
