/*
 * Stands in for CameraX's camera2 config holder (R8 name v.E0_2, not served), whose option field
 * ProxyRouteAction's camera check (its default kind, created by nothing in the app) reads.
 */
package v;

/** Only the option the check reads. */
public class E0_2 {
    public static I.h_2 a;
}
