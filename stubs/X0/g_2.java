/*
 * Stand-in for media3's audio manager lookup (obfuscated X0.g_2).
 */
package X0;

import android.content.Context;
import android.media.AudioManager;

/** Finds the system audio manager. */
public final class g_2 {
    private g_2() {
    }

    public static AudioManager a(final Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
