/*
 * EdgeEffect calls that exist from API 31 on, used by EdgeEffectCompat.
 */
package app.widget;

import android.widget.EdgeEffect;

/** The API 31 stretch-overscroll calls of EdgeEffect. */
public final class EdgeEffectHelper {
    private EdgeEffectHelper() {
    }

    /** How far the edge is currently pulled. */
    public static float getDistance(final EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }

    /** Pulls the edge and returns the distance consumed; a failing pull falls back to onPull. */
    public static float onPullDistance(final EdgeEffect edgeEffect, final float deltaDistance, final float displacement) {
        try {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable t) {
            edgeEffect.onPull(deltaDistance, displacement);
            return 0.0f;
        }
    }
}
