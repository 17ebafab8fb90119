/*
 * Stand-in for the Flutter embedding's ActivityPluginBinding: the host activity and the permission
 * result listeners that plugins add to it.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host activity as plugins see it. */
public final class ActivityPluginBinding {
    private final Activity activity;
    private final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners =
            new CopyOnWriteArrayList<>();

    public ActivityPluginBinding(final Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void addRequestPermissionsResultListener(final PluginRegistry.RequestPermissionsResultListener l) {
        this.permissionListeners.add(l);
    }

    public void removeRequestPermissionsResultListener(final PluginRegistry.RequestPermissionsResultListener l) {
        this.permissionListeners.remove(l);
    }

    /** Offers a permission result to each listener until one handles it. */
    public boolean onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        for (final PluginRegistry.RequestPermissionsResultListener l : this.permissionListeners) {
            if (l.onRequestPermissionsResult(requestCode, permissions, grantResults)) return true;
        }
        return false;
    }
}
