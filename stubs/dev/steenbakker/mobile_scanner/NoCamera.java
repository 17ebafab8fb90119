/*
 * Stand-in for the mobile_scanner plugin's NoCamera exception (the plugin is not served), thrown
 * when no camera is available. ResultErrorTask's scanner branch maps it to an error code; nothing
 * in the app reaches it.
 */
package dev.steenbakker.mobile_scanner;

/** Thrown when no camera is available. */
public class NoCamera extends Exception {
}
