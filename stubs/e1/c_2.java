/*
 * Stands in for a media3 analytics collector (R8 name e1.c_2, media3 internals are not served)
 * that TaskRunnable2's default kind reports a load error to; nothing in the app creates that task.
 */
package e1;

/** Receives media load events. */
public abstract class c_2 {
    public abstract void k(Integer windowIndex, t1.H_2 mediaPeriodId, t1.z_2 loadEvent, q1.g_2 mediaLoad, java.io.IOException error, boolean cancelled);
}
