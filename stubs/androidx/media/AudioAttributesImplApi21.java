/*
 * Stand-in for androidx.media's AudioAttributesImplApi21: wraps framework AudioAttributes.
 */
package androidx.media;

import android.media.AudioAttributes;

/** Audio attributes backed by the platform class. */
public class AudioAttributesImplApi21 implements AudioAttributesImpl {
    public final AudioAttributes audioAttributes;

    public AudioAttributesImplApi21(final AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }
}
