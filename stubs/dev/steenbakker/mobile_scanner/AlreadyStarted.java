/*
 * Stand-in for the mobile_scanner plugin's AlreadyStarted exception (the plugin is not served),
 * thrown when the scanner was already started. ResultErrorTask's scanner branch maps it to an
 * error code; nothing in the app reaches it.
 */
package dev.steenbakker.mobile_scanner;

/** Thrown when the scanner was already started. */
public class AlreadyStarted extends Exception {
}
