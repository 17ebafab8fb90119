/*
 * Stand-in for Flutter's obfuscated PlatformPlugin system-UI listener (io.flutter.plugin.platform.d_2):
 * field b holds the display holder whose handler carries the platform channel
 * (bridge2.DispatchRunnable kind 6). Nothing in the app builds one.
 */
package io.flutter.plugin.platform;

import app.display.Holder;

/** The system-UI visibility listener of the platform plugin. */
public class d_2 {
    public Holder b;
}
