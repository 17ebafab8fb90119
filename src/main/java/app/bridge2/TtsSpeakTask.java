/*
 * Speaks one text through the activity's shared TextToSpeech engine from a worker thread and
 * reports the outcome once to a method-channel result on the UI thread. It registers a fresh
 * SpeechRequest as the activity's current request under ttsLock, passes the speak call to
 * TtsSpeakRunnable on the UI thread, and blocks on a latch until that call has run. It then waits
 * on the request's own done latch for playback to end, and marks the request failed through
 * finishSpeech on any error or timeout.
 */
package app.bridge2;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import app.callbacks.TtsStatusReply;
import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import chat.vibeforge.hutian.MainActivity;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TtsSpeakTask implements Runnable {
    public final MainActivity activity;
    public final MethodChannel.Result callback;
    public final double rate;
    public final String text;

    public TtsSpeakTask(MainActivity activity, MethodChannel.Result callback, double rate, String text) {
        this.activity = activity;
        this.callback = callback;
        this.rate = rate;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SpeechRequest request = null;
        try {
            TextToSpeech tts = this.activity.getOrCreateTextToSpeech();
            if (tts == null) {
                this.activity.runOnUiThread(new TtsStatusReply(this.callback, 3));
                return;
            }
            request = new SpeechRequest(UUID.randomUUID().toString());
            // Storing the request under ttsLock lets other code that holds the same lock see or
            // stop it, and it replaces any earlier request as the current one.
            synchronized (this.activity.ttsLock) {
                this.activity.currentSpeechRequest = request;
            }
            final SpeechProgressListener listener = new SpeechProgressListener(request, this.activity);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final Ref.IntRef status = new Ref.IntRef();
            status.element = -1;
            this.activity.runOnUiThread(new TtsSpeakRunnable(tts, this.activity, this.rate, listener, status, this.text, request, countDownLatch));
            TimeUnit timeUnit = TimeUnit.SECONDS;
            // Wait for speak() to be issued on the UI thread.
            countDownLatch.await(5L, timeUnit);
            // stopReason is checked before the speak status, so a request stopped while speak was
            // pending is reported as interrupted rather than as failed.
            if (Intrinsics.areEqual(request.stopReason, "interrupted")) {
                this.activity.runOnUiThread(new TtsStatusReply(this.callback, 4));
                return;
            }
            // If the 5-second wait timed out, status.element still holds its initial -1, so it lands
            // in this failure branch just as a non-zero speak result does.
            if (status.element != TextToSpeech.SUCCESS) {
                this.activity.finishSpeech(request, "failed");
                this.activity.runOnUiThread(new TtsStatusReply(this.callback, 5));
            } else {
                // Playback gets at most 30 seconds; on timeout the request is finished as failed,
                // but the same result callback below still runs with the request.
                if (!request.done.await(30L, timeUnit)) {
                    this.activity.finishSpeech(request, "failed");
                }
                this.activity.runOnUiThread(new DispatchRunnable3(1, this.callback, request));
            }
        } catch (Exception e) {
            // request is still null when the failure happened before it was created, so there is
            // nothing to finish.
            if (request != null) {
                this.activity.finishSpeech(request, "failed");
            }
            Log.e(this.activity.logTag, "通知系统 TTS 播放失败", e);
            this.activity.runOnUiThread(new TtsStatusReply(this.callback, 6));
        }
    }
}
