/*
 * Stand-in for media3's obfuscated analytics collector (e1.c_2): its listener set f, and the
 * load-event callback y that bridge2.TaskRunnable forwards, and the load-error callback k that
 * TaskRunnable2's default kind reports to.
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

    /** A load event of one period (window index, period id, load info, media load, count); nothing here records it. */
    public void y(final Integer windowIndex, final t1.H_2 periodId, final t1.z_2 loadInfo,
            final q1.g_2 mediaLoad, final int count) {
    }

    /** A load error of one period; nothing here records it. */
    public void k(final Integer windowIndex, final t1.H_2 mediaPeriodId, final t1.z_2 loadEvent,
            final q1.g_2 mediaLoad, final java.io.IOException error, final boolean cancelled) {
    }
}
