/*
 * A Runnable that does one small job chosen by kind. Kind 9 counts down the latch that
 * ProxyRouteAction waits on while the WebView proxy override is applied. Kind 11 is posted by
 * NetworkCallbackAdapter kind 1 (a NetworkMonitor refresh of the connectivity plugin, library code
 * nothing in the app creates) and is not written here.
 */
package tasks;

import java.util.concurrent.CountDownLatch;

/** Runnable chosen by kind; target is what that kind acts on. */
public class SwitchTask implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchTask(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                // The override is applied: release the route creation waiting on it.
                ((CountDownLatch) target).countDown();
                return;
            default:
                return;
        }
    }
}
