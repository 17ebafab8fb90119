/*
 * Stands in for the connectivity monitor that NetworkCallbackAdapter kind 1 posts refreshes to
 * (library code nothing in the app creates); only the member the adapter reads.
 */
package app.camera.analysis;

/** Connectivity monitor whose handler receives refresh tasks. */
public class NetworkMonitor {
    /** An android.os.Handler. */
    public Object handler;
}
