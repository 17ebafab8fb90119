/*
 * Stand-in for a CameraX effect-processor callback for the release of a dual processor's input
 * surface: its logic is not in the repo.
 */
package app.handlers;

import java.util.function.Consumer;

/** Handles the release of a dual processor's input surface. */
public final class DualSurfaceReleaseCallback implements Consumer<Object> {
    public final Object processor;
    public final Object texture;
    public final Object surface;

    public DualSurfaceReleaseCallback(final Object processor, final Object texture, final Object surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(final Object result) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
