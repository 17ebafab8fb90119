/*
 * Stand-in for a CameraX internal (under an app name): a surface that can be released.
 */
package app.capture;

/** A releasable surface. */
public interface Surface {
    void release();
}
