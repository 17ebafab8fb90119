/*
 * Stand-in for a CameraX internal (under an app name): a deferred surface request that
 * bridge2.DispatchRunnable's default kind closes on camera error 5. Nothing in the app builds one.
 */
package app.camera;

import java.util.ArrayList;

/** A request whose surfaces are released when it fails. */
public abstract class Request {
    public final Object lock = new Object();
    /** Surface elements, or null. */
    public ArrayList surfaces;

    public abstract boolean isValid();

    public abstract void fail(String message);
}
