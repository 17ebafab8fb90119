/*
 * Receives the TextToSpeech engine's init result, selects Locale.CHINA on the engine kept in the
 * shared ObjectRef, records the result in the BooleanRef, and releases the latch so the thread
 * waiting on initialization resumes.
 */
package app.bridge2;

import android.speech.tts.TextToSpeech;

import kotlin.jvm.internal.Ref;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final CountDownLatch latch;
    public final Ref.BooleanRef result;
    public final Ref.ObjectRef ttsHolder;

    public TtsInitListener(Ref.ObjectRef ttsHolder, Ref.BooleanRef result, CountDownLatch latch) {
        this.ttsHolder = ttsHolder;
        this.result = result;
        this.latch = latch;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int status) {
        // Only status 0 (SUCCESS) writes the result; on any other status the holder keeps whatever
        // it held.
        if (status == TextToSpeech.SUCCESS) {
            TextToSpeech tts = (TextToSpeech) this.ttsHolder.element;
            int languageResult;
            if (tts != null) {
                languageResult = tts.setLanguage(Locale.CHINA);
            } else {
                // A missing engine is treated like LANG_NOT_SUPPORTED (-2), and -1 is
                // LANG_MISSING_DATA.
                languageResult = TextToSpeech.LANG_NOT_SUPPORTED;
            }
            boolean supported = languageResult != TextToSpeech.LANG_MISSING_DATA && languageResult != TextToSpeech.LANG_NOT_SUPPORTED;
            Ref.BooleanRef result = this.result;
            result.element = supported;
            // Initialization still counts as successful without Chinese support.
            if (!supported) {
                result.element = true;
            }
        }
        // The latch is counted down on every path, including failure, so the waiter is released
        // either way.
        this.latch.countDown();
    }
}
