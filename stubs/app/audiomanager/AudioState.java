/*
 * Stand-in for an audio plugin's shared AudioManager holder.
 */
package app.audiomanager;

import android.media.AudioManager;

/** Holds the AudioManager once it is fetched. */
public final class AudioState {
    /** The system AudioManager, or null before it is fetched. */
    public static AudioManager audioManager;

    private AudioState() {
    }
}
