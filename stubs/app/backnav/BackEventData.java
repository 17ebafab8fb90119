/*
 * Stand-in for androidx.activity's BackEventCompat, under the app name the code uses.
 */
package app.backnav;

/** A predictive-back event: swipe edge, progress, touch point and frame time. */
public class BackEventData {
    public final int swipeEdge;
    public final float progress;
    public final float touchX;
    public final float touchY;
    public final long frameTimeMillis;

    public BackEventData(final int swipeEdge, final float progress, final float touchX, final float touchY, final long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }
}
