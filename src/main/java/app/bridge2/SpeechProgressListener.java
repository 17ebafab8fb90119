/*
 * Ends a text-to-speech request when the engine reports its utterance done, failed or stopped; the
 * engine's events for other utterances are ignored.
 */
package app.bridge2;

import android.speech.tts.UtteranceProgressListener;

import chat.vibeforge.hutian.MainActivity;

/** The progress listener TtsSpeakRunnable sets for one SpeechRequest. */
public final class SpeechProgressListener extends UtteranceProgressListener {
    public final SpeechRequest request;
    public final MainActivity activity;

    public SpeechProgressListener(final SpeechRequest request, final MainActivity activity) {
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void onStart(final String utteranceId) {
    }

    @Override
    public void onDone(final String utteranceId) {
        if (this.request.utteranceId.equals(utteranceId)) this.activity.finishSpeech(this.request, "done");
    }

    @Override
    public void onError(final String utteranceId) {
        if (this.request.utteranceId.equals(utteranceId)) this.activity.finishSpeech(this.request, "failed");
    }

    @Override
    public void onStop(final String utteranceId, final boolean interrupted) {
        if (this.request.utteranceId.equals(utteranceId)) this.activity.finishSpeech(this.request, "interrupted");
    }
}
