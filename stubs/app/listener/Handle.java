/*
 * Stand-in for a media session internal (under an app name): the queue's handle, holding its handler.
 */
package app.listener;

import android.os.Handler;

/** Holds the handler whose looper owns the queue. */
public class Handle {
    public Handler handler;
}
