/*
 * Stands in for a CameraX use case (R8 name Z.Q_2, camera-core is not served), whose camera update
 * TaskRunnable2 kind 2 replays; nothing in the app creates that task.
 */
package Z;

/** Only the members kind 2 touches: the attached camera, the current config and the state notice. */
public abstract class Q_2 {
    /** The config the use case currently runs with. */
    public Object v;

    /** The camera the use case is attached to now. */
    public abstract I.L_2 e();

    /** Tells observers the use case's state changed. */
    public abstract void R();
}
