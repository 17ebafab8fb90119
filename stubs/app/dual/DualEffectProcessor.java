/*
 * Stand-in for a CameraX DualSurfaceProcessor (effects internals under an app name): the state the
 * dispatch tasks touch.
 */
package app.dual;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import app.effects.OutputSurface;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** A GL effect processor that mixes a primary and a secondary input. */
public abstract class DualEffectProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public Executor glExecutor;
    public Handler glHandler;
    public int inputSurfaceCount;
    public final Map<OutputSurface, Surface> outputSurfaces = new HashMap<>();
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public Renderer renderer;

    /** The GL renderer with one texture per input. */
    public abstract static class Renderer {
        public boolean initialized;
        public Thread glThread;
        public int primaryTextureId;
        public int secondaryTextureId;

        public abstract void registerOutputSurface(Surface surface);
    }
}
