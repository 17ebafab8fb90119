/*
 * Stands in for CameraX's camera2 camera-info class (R8 name v.G0_2, camera-camera2 is not served),
 * read only by ProxyRouteAction's camera check (its default kind), which nothing in the app creates.
 */
package v;

/** Only the characteristics holder the check reads. */
public class G0_2 {
    public w.j m;
}
