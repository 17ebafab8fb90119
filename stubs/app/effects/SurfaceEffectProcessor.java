/*
 * Stand-in for a CameraX DefaultSurfaceProcessor (effects internals under an app name): the state
 * the dispatch tasks touch.
 */
package app.effects;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** A GL effect processor with one input surface and any number of outputs. */
public abstract class SurfaceEffectProcessor implements SurfaceTexture.OnFrameAvailableListener {
    /** Captures waiting for the next frame. */
    public final Collection<PendingCapture> pendingCaptures = new ArrayList<>();
    /** Runs work on the GL thread. */
    public Executor glExecutor;
    public Handler glHandler;
    /** Input surfaces provided so far. */
    public int inputSurfaceCount;
    /** Registered output surfaces. */
    public final Map<OutputSurface, Surface> outputSurfaces = new HashMap<>();
    public Renderer renderer;

    /** The GL renderer. */
    public abstract static class Renderer {
        public boolean initialized;
        public Thread glThread;
        /** The external OES texture frames arrive on. */
        public int externalTextureId;

        public abstract void registerOutputSurface(Surface surface);
    }
}
