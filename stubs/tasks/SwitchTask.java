/*
 * Stands in for the multi-purpose Runnable that NetworkCallbackAdapter kind 1 posts (kind 11, a
 * NetworkMonitor refresh; library code nothing in the app creates). Only its constructor is used.
 */
package tasks;

/** Runnable chosen by kind; the stand-in's run does nothing. */
public class SwitchTask implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchTask(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
