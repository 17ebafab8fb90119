/*
 * Stand-in for a CameraX OpenGL renderer checks.
 */
package app.gl;

import androidx.core.util.Preconditions;

/** Checks a renderer's initialisation and thread. */
public final class GlUtils {
    private GlUtils() {
    }

    /** Throws unless the renderer's initialised flag equals the expected one. */
    public static void checkInitialized(final boolean initialized, final boolean expected) {
        Preconditions.checkState(initialized == expected, expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
    }

    /** Throws unless called on the renderer's GL thread. */
    public static void checkGlThread(final Thread glThread) {
        Preconditions.checkState(Thread.currentThread() == glThread, "Method call must be called on the GL thread.");
    }
}
