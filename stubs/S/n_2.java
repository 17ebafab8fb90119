/*
 * Stands in for a CameraX config factory (R8 name S.n_2, camera-core is not served) that
 * TaskRunnable2 kind 2 asks for a camera's config.
 */
package S;

/** Builds a use case's config for a camera. */
public interface n_2 {
    Object d(I.L_2 camera, boolean flag);
}
