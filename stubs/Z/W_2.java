/*
 * Stands in for a CameraX use-case event listener (R8 name Z.W_2, camera-core is not served),
 * fetched from a config by TaskRunnable2 kind 2.
 */
package Z;

/** Receives a use case's new config. */
public interface W_2 {
    void f(Object config, I.e1_2 spec, boolean flag);
}
