/*
 * Stand-in for a CameraX capture request whose c() yields the value to wait for.
 */
package app.capture;

/** One request in a batch merged by ListFutureMerger. */
public interface CallRequest {
    Object c();
}
