/*
 * Stand-in for the Flutter embedding's PluginRegistry listener types that plugins register on the
 * activity binding.
 */
package io.flutter.plugin.common;

/** Listener types that an activity-aware plugin registers. */
public interface PluginRegistry {

    /** Receives the activity's permission results; true when the listener handled the code. */
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
