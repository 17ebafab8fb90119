/*
 * Stand-in for Flutter's AppLifecycleState (obfuscated B5.a_2), in the embedding's order.
 */
package B5;

/** The app's lifecycle state as the "flutter/lifecycle" channel reports it. */
public enum a_2 {
    DETACHED, RESUMED, INACTIVE, HIDDEN, PAUSED
}
