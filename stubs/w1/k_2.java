/*
 * Stand-in for media3's spatializer state listener (obfuscated w1.k_2); it carries its target and
 * ignores the changes, since nothing in the app reaches it.
 */
package w1;

import android.media.Spatializer;

/** Listens to a spatializer for its target. */
public final class k_2 implements Spatializer.OnSpatializerStateChangedListener {
    public final p_2 target;

    public k_2(final p_2 target) {
        this.target = target;
    }

    @Override
    public void onSpatializerEnabledChanged(final Spatializer spatializer, final boolean enabled) {
    }

    @Override
    public void onSpatializerAvailableChanged(final Spatializer spatializer, final boolean available) {
    }
}
