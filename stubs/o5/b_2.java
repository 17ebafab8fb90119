/*
 * Stand-in for the barcode-scanner plugin's exception thrown when the scanner was already started (obfuscated name kept; not
 * served). ResultErrorTask's scanner branch maps it to an error code; nothing in the app reaches it.
 */
package o5;

/** Thrown when the scanner was already started. */
public class b_2 extends Exception {
}
