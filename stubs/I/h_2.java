/*
 * Stands in for CameraX's config option (R8 name I.h_2, camera-core is not served), used only by
 * ProxyRouteAction's camera check, which nothing in the app creates.
 */
package I;

/** An option whose a() gives its value. */
public abstract class h_2 {
    public abstract Object a();
}
