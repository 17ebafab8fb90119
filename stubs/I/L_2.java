/*
 * Stands in for a CameraX camera (R8 name I.L_2, camera-core is not served); only compared and
 * passed through by TaskRunnable2 kind 2.
 */
package I;

/** A camera a use case attaches to. */
public interface L_2 {
}
