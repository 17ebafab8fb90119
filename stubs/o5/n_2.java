/*
 * Stand-in for the barcode-scanner plugin's exception thrown when no camera is available (obfuscated name kept; not
 * served). ResultErrorTask's scanner branch maps it to an error code; nothing in the app reaches it.
 */
package o5;

/** Thrown when no camera is available. */
public class n_2 extends Exception {
}
