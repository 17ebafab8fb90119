/*
 * Stand-in for a webview_flutter_android pigeon internal, under the app name DispatchRunnable3
 * uses: the instance manager.
 */
package app.handlers;

/** Tells whether a native object is registered with the Dart side. */
public interface InstanceRegistry {
    boolean containsInstance(Object instance);
}
