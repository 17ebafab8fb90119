/*
 * Version bridge for EdgeEffect. On API 31 and above, distance calls go to EdgeEffectHelper. Below
 * that, distance is reported as 0 and pulls use the plain onPull.
 */
package app.gatt.codec;

import android.os.Build;
import android.widget.EdgeEffect;
import app.widget.EdgeEffectHelper;

public abstract class EdgeEffectCompat {
    public static float getDistance(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? EdgeEffectHelper.getDistance(edgeEffect) : 0.0f;
    }

    public static float pullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            edgeEffect.onPull(deltaDistance, displacement);
            // On older platforms the whole delta is reported as consumed, because onPull gives
            // back no distance.
            return deltaDistance;
        }
        return EdgeEffectHelper.onPullDistance(edgeEffect, deltaDistance, displacement);
    }
}
