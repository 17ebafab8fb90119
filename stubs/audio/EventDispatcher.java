/*
 * Stand-in for a media player's audio event dispatcher (library internal).
 */
package audio;

import android.os.Handler;

/** Posts audio events on its handler. */
public class EventDispatcher {
    public Handler handler;
}
