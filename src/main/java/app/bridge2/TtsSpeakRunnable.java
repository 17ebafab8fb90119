/*
 * Makes the actual speak call for TtsSpeakTask on the thread it is posted to and then releases the
 * waiting worker. The rate and the progress listener are set before speak, so the utterance plays
 * at that rate and its events reach this request's listener. speak's return code goes into the
 * shared status holder before the latch is counted down, and the worker reads it after await
 * returns.
 */
package app.bridge2;

import androidx.core.math.MathUtils;
import kotlin.jvm.internal.Ref;

import android.speech.tts.TextToSpeech;

import chat.vibeforge.hutian.MainActivity;

import java.util.concurrent.CountDownLatch;

public final class TtsSpeakRunnable implements Runnable {
    public final TextToSpeech tts;
    public final MainActivity activity;
    public final double rate;
    public final SpeechProgressListener listener;
    public final Ref.IntRef status;
    public final String text;
    public final SpeechRequest request;
    public final CountDownLatch latch;

    public TtsSpeakRunnable(TextToSpeech tts, MainActivity activity, double rate, SpeechProgressListener listener, Ref.IntRef status, String text, SpeechRequest request, CountDownLatch latch) {
        this.tts = tts;
        this.activity = activity;
        this.rate = rate;
        this.listener = listener;
        this.status = status;
        this.text = text;
        this.request = request;
        this.latch = latch;
    }

    @Override
    public final void run() {
        // Speech rate is kept between 0.5x and 2x.
        float rate = (float) MathUtils.clamp(this.rate, 0.5d, 2.0d);
        TextToSpeech tts = this.tts;
        // Clamp example: a requested rate of 3.0 becomes 2.0f, and 0.2 becomes 0.5f.
        tts.setSpeechRate(rate);
        tts.setOnUtteranceProgressListener(this.listener);
        // Queue mode 0 is QUEUE_FLUSH, which drops anything the engine still had queued. The
        // request's utteranceId ties the listener's callbacks to this request, and a return of 0
        // means SUCCESS.
        this.status.element = tts.speak(this.text, TextToSpeech.QUEUE_FLUSH, null, this.request.utteranceId);
        this.latch.countDown();
    }
}
