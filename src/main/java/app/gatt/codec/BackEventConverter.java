/*
 * Copies a platform BackEvent's swipe edge, progress and touch position into a BackEventData.
 * Frame time is read only on SDK 36 or later and is 0 otherwise.
 */
package app.gatt.codec;

import android.os.Build;
import android.window.BackEvent;
import app.backnav.BackEventData;

public abstract class BackEventConverter {
    public static final BackEventData convert(BackEvent backEvent) {
        return new BackEventData(backEvent.getSwipeEdge(), backEvent.getProgress(), backEvent.getTouchX(), backEvent.getTouchY(), Build.VERSION.SDK_INT >= 36 ? frameTimeMillis(backEvent) : 0L);
    }

    // getFrameTimeMillis is API 36, newer than the API this builds against, so it is reached by reflection.
    private static long frameTimeMillis(final BackEvent backEvent) {
        try {
            return (Long) BackEvent.class.getMethod("getFrameTimeMillis").invoke(backEvent);
        } catch (ReflectiveOperationException e) {
            return 0L;
        }
    }
}
