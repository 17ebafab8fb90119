/*
 * Stand-in for the Flutter embedding's FlutterEngine: no Dart VM and no rendering, only the in-process
 * messenger (DartExecutor) and the plugin registry, which attaches plugins to the engine and, for
 * ActivityAware ones, to the host activity, and hands them the activity's permission results.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.List;

/** The engine a FlutterActivity hosts. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private ActivityPluginBinding activityBinding;

    private final PluginRegistry registry = new PluginRegistry() {
        @Override
        public void add(final FlutterPlugin plugin) {
            FlutterEngine.this.add(plugin);
        }

        @Override
        public FlutterPlugin get(final Class<? extends FlutterPlugin> pluginClass) {
            for (final FlutterPlugin plugin : FlutterEngine.this.plugins) {
                if (pluginClass.isInstance(plugin)) return plugin;
            }
            return null;
        }
    };

    public FlutterEngine(final Context context) {
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this.dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return this.dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return this.registry;
    }

    private void add(final FlutterPlugin plugin) {
        this.plugins.add(plugin);
        plugin.onAttachedToEngine(this.pluginBinding);
        if (this.activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(this.activityBinding);
        }
    }

    /** Attaches the activity-aware plugins to the host activity. */
    public void attachToActivity(final Activity activity) {
        this.activityBinding = new ActivityPluginBinding(activity);
        for (final FlutterPlugin plugin : this.plugins) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(this.activityBinding);
        }
    }

    /** Hands a permission result to the plugins' listeners. */
    public boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        return this.activityBinding != null
                && this.activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Detaches every plugin from the activity and the engine. */
    public void destroy() {
        for (final FlutterPlugin plugin : this.plugins) {
            if (this.activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(this.pluginBinding);
        }
        this.activityBinding = null;
        this.plugins.clear();
    }
}
