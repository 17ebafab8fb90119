/*
 * Stand-in for CameraX's encoder input buffer (library internal).
 */
package videoencoder;

import app.concurrent.ListenableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/** One encoder input buffer. */
public class InputBuffer {
    public final AtomicBoolean released = new AtomicBoolean();
    public boolean endOfStream;
    public ListenableFuture terminationFuture;

    public void setPresentationTime(final long time) {
        throw new UnsupportedOperationException("not part of this build");
    }

    public void submit() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
