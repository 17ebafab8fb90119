/*
 * Stand-in for a CameraX effect-processor callback for the release of a single processor's input
 * surface: its logic is not in the repo.
 */
package app.effects;

import java.util.function.Consumer;

/** Handles the release of a single processor's input surface. */
public final class SurfaceReleaseCallback implements Consumer<Object> {
    public final Object processor;
    public final Object request;
    public final Object texture;
    public final Object surface;

    public SurfaceReleaseCallback(final Object processor, final Object request, final Object texture, final Object surface) {
        this.processor = processor;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(final Object result) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
