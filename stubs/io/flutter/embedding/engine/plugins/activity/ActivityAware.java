/*
 * Stand-in for the Flutter embedding's ActivityAware plugin interface.
 */
package io.flutter.embedding.engine.plugins.activity;

/** A plugin told when the host activity attaches and detaches. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
