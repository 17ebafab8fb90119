/*
 * Stands in for a CameraX stream spec (R8 name I.e1_2, camera-core is not served); only passed
 * through by TaskRunnable2 kind 2.
 */
package I;

/** A stream specification handed to a use-case listener. */
public interface e1_2 {
}
