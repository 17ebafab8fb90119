/*
 * Stands in for CameraX's requested use case (R8 name I.b1_2, camera-core is not served), whose
 * stream use case ProxyRouteAction's camera check (created by nothing in the app) reads.
 */
package I;

/** Only the stream use case the check reads through c.a(). */
public class b1_2 {
    public h_2 c;
}
