/*
 * Stands in for CameraX's characteristics wrapper (R8 name w.j, camera-camera2 is not served), used
 * only by ProxyRouteAction's camera check, which nothing in the app creates.
 */
package w;

import android.hardware.camera2.CameraCharacteristics;

/** Reads one camera characteristic. */
public abstract class j {
    public abstract Object a(CameraCharacteristics.Key key);
}
