/*
 * Stands in for a CameraX use-case config (R8 name a0.a_2, camera-core is not served) from which
 * TaskRunnable2 kind 2 reads the listener option.
 */
package a0;

import I.h_2;

/** A config read by option. */
public abstract class a_2 {
    /** The option under which the use-case listener is kept. */
    public static h_2 M;

    /** The value stored under the option. */
    public abstract Object g(h_2 option);
}
