/*
 * Stand-in for the Flutter embedding's engine plugin registry.
 */
package io.flutter.embedding.engine.plugins;

/** The plugins of one engine. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    /** The added plugin of that class, or null. */
    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
