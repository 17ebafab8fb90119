/*
 * Stand-in for a CameraX observable's notification of one observer.
 */
package app.encoder;

import app.capture.StateObserver;
import app.state.StateValue;

/** Tells one observer a value (kind 0: new data). */
public final class ObserverNotifier implements Runnable {
    public final int kind;
    public final StateObserver observer;
    public final StateValue value;

    public ObserverNotifier(final int kind, final StateObserver observer, final StateValue value) {
        this.kind = kind;
        this.observer = observer;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 0) {
            observer.onNewData(value);
        }
    }
}
