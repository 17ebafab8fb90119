/*
 * Stand-in for the barcode-scanner plugin's exception thrown when the camera could not be opened (obfuscated name kept; not
 * served). ResultErrorTask's scanner branch maps it to an error code; nothing in the app reaches it.
 */
package o5;

/** Thrown when the camera could not be opened. */
public class d_2 extends Exception {
}
