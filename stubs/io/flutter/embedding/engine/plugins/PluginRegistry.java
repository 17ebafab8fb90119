/*
 * Stand-in for the Flutter embedding's engine plugin registry.
 */
package io.flutter.embedding.engine.plugins;

/** The plugins of one engine. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
