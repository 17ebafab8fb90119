/*
 * Stand-in for a media3 audio-focus internal (under an app name): the holder whose listener
 * bridge2.DispatchRunnable kind 1 calls with a focus change. Nothing in the app builds one.
 */
package app.audiofocus;

import android.media.AudioManager;

/** Holds the listener that receives audio focus changes. */
public class FocusHolder {
    public AudioManager.OnAudioFocusChangeListener listener;
}
