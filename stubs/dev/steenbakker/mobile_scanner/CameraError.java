/*
 * Stand-in for the mobile_scanner plugin's CameraError exception (the plugin is not served),
 * thrown when the camera could not be opened. ResultErrorTask's scanner branch maps it to an error
 * code; nothing in the app reaches it.
 */
package dev.steenbakker.mobile_scanner;

/** Thrown when the camera could not be opened. */
public class CameraError extends Exception {
}
