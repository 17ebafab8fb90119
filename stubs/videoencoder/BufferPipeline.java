/*
 * Stand-in for CameraX's encoder input-buffer pipeline (library internal).
 */
package videoencoder;

import java.util.concurrent.Executor;

/** Feeds input buffers to an encoder. */
public class BufferPipeline {
    /** Gives presentation times. */
    public interface TimeSource {
        long nextTimestamp();
    }

    public TimeSource timeSource;
    public Executor executor;

    public void fail(final int code, final String message, final Throwable error) {
        throw new UnsupportedOperationException("not part of this build");
    }
}
