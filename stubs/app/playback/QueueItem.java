/*
 * Stand-in for one entry of app.playback.Queue: a renderer and the offset it is read at.
 */
package app.playback;

import app.bridge2.WebViewHost;
import app.decoder.FormatHolder;

/** A renderer with its offset. */
public final class QueueItem {
    public Renderer renderer;
    public int offset;

    /** Reads at an offset. */
    public interface Renderer {
        int read(WebViewHost target, FormatHolder holder, int flags, int offset);

        boolean isReady(int offset);

        int skipCount(long time, int offset);

        void skip(int count);
    }
}
