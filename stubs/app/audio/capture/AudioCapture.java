/*
 * Stand-in for an audio-recording plugin's AudioRecord reader: its set-up is not in the repo.
 */
package app.audio.capture;

import android.media.AudioRecord;
import android.media.MediaFormat;

/** Reads PCM from an AudioRecord built for the settings and format. */
public class AudioCapture {
    public AudioRecord audioRecord;

    public AudioCapture(final Object settings, final MediaFormat format) {
        throw new UnsupportedOperationException("not part of this build");
    }

    /** The next chunk of samples; empty when nothing was read. */
    public byte[] read() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
