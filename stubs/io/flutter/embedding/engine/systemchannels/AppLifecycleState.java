/*
 * Stand-in for the app lifecycle states of the Flutter embedding's LifecycleChannel, in the
 * embedding's order.
 */
package io.flutter.embedding.engine.systemchannels;

/** The app's lifecycle state as the "flutter/lifecycle" channel reports it. */
public enum AppLifecycleState {
    DETACHED, RESUMED, INACTIVE, HIDDEN, PAUSED
}
