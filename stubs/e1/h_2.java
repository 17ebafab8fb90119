/*
 * Stand-in for media3's obfuscated MediaMetrics listener (e1.h_2): keeps the playback session d.
 */
package e1;

import android.content.Context;
import android.media.metrics.PlaybackSession;

/** A metrics listener over one playback session. */
public class h_2 {
    public final Context context;
    public final PlaybackSession d;

    public h_2(final Context context, final PlaybackSession session) {
        this.context = context;
        this.d = session;
    }
}
