/*
 * Stand-in for a CameraX Observable.Observer.
 */
package app.capture;

/** Told the values of an observable. */
public interface StateObserver {
    void onNewData(Object value);
}
